package com.taltalia.eye.alarm.ui.view;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.eye.alarm.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;

/**
 * Alarm settings, which no file of the app implements: every channel of the account's devices
 * with a box that turns its alarms on or off.
 */
public class SelectAlarmSettingChannelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alarm_setting_title);
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (Device device : DeviceManager.getDeviceList()) {
            for (SubChannel channel : device.getSubChannelList()) {
                CheckBox box = new CheckBox(this);
                box.setText(device.getDeviceName() + " / " + channel.getName());
                box.setChecked(channel.isAlarmOpenSwitch());
                box.setOnCheckedChangeListener((b, checked) -> channel.setAlarmOpenSwitch(checked));
                rows.addView(box);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        setContentView(scroll);
    }
}
