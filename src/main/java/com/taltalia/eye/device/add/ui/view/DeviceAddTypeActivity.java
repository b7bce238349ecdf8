/*
 * Shows three add types as buttons stacked top to bottom, network then Bluetooth then AP, each
 * made by addChoice. A tap returns that button's DeviceConfigInfo type constant to the caller and
 * closes the chooser.
 */
package com.taltalia.eye.device.add.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.eye.device.add.R;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;

/**
 * The add-type chooser: one button per way to add. A pick
 * returns result code 0 with extra "type_add", the code DeviceAddStatusQueryActivity applies.
 */
public class DeviceAddTypeActivity extends AppCompatActivity {

    /**
     * Key of the int add type in the result intent; callers read it back with this same constant.
     */
    public static final String EXTRA_TYPE_ADD = "type_add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        addChoice(page, R.string.key_add_type_network, DeviceConfigInfo.ADD_TYPE_NETWORK);
        addChoice(page, R.string.key_add_type_ble, DeviceConfigInfo.ADD_TYPE_BLE);
        addChoice(page, R.string.key_add_type_ap, DeviceConfigInfo.ADD_TYPE_AP);
        setContentView(page);
    }

    private void addChoice(LinearLayout page, int text, int type) {
        Button button = new Button(this);
        button.setText(text);
        // The lambda captures this button's type, so each button returns only its own constant;
        // finish delivers the result set just before.
        button.setOnClickListener(v -> {
            setResult(0, new Intent().putExtra(EXTRA_TYPE_ADD, type));
            finish();
        });
        page.addView(button);
    }
}
