package com.taltalia.eye.device.add.ui.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo;

/**
 * Target of the manual / offline add: a plain screen naming
 * the device passed in extra {@code deviceBindQrCodeInfo}.
 */
public class AddDeviceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceBindQrCodeInfo info = (DeviceBindQrCodeInfo) getIntent().getSerializableExtra(DeviceBindQrCodeInfo.EXTRA);
        TextView text = new TextView(this);
        text.setText(getTitle() + (info != null ? ": " + info.getUid() : ""));
        setContentView(text);
    }
}
