/*
 * Shows the account's devices as groups of an expandable list whose adapter raises check events
 * for device rows and channel rows. Each event asks the cloud alarm API for the opposite of the
 * item's current push switch. Only when the API returns RET_OK is the new value written into the
 * Device or SubChannel, and the list is refreshed in either case. A data-set observer expands
 * every group again after each change.
 */
package com.taltalia.eye.alarm.ui.view;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.core.ui.adapter.DeviceExpandListAdapter;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.qvweb.alarm.QvAlarmApi;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Alarm settings: the account's devices and channels in DeviceExpandListAdapter, each with its
 * alarm-push box (the adapter checks network, online state and share power first). A switch is
 * stored in the cloud for the account, then on the device or channel.
 */
public class SelectAlarmSettingChannelActivity extends AppCompatActivity {

    private DeviceExpandListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alarm_setting_title);
        adapter = new DeviceExpandListAdapter(this, 0, ChoiceMode.SINGLE, 1, true, false);
        ExpandableListView list = new ExpandableListView(this);
        list.setGroupIndicator(null);
        list.setAdapter(adapter);
        setContentView(list);
        adapter.setOnItemCheckListener(groupPosition -> {
            Device device = adapter.getGroup(groupPosition).getDevice();
            // A channel number of -1 addresses the device as a whole; the requested state is the
            // inverse of the current switch.
            store(device.getCid(), -1, !device.isAlarmOpenSwitch(), device::setAlarmOpenSwitch);
        });
        adapter.setOnChildItemCheckListener((groupPosition, childPosition) -> {
            SubChannel channel = adapter.getChild(groupPosition, childPosition).getSubChannel();
            // A channel row is stored under its own cid and channel id, separately from its
            // device.
            store(channel.getCid(), channel.getId(), !channel.isAlarmOpenSwitch(), channel::setAlarmOpenSwitch);
        });
        // Expanding in onChanged reopens all groups after every notifyDataSetChanged, including
        // the one that store makes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    list.expandGroup(i);
                }
            }
        });
        List<Group> groups = new ArrayList<>();
        for (Device device : DeviceManager.getDeviceList()) {
            groups.add(Group.of(device));
        }
        adapter.updateGroups(groups);
    }

    private void store(String uid, int channelNo, boolean on, Consumer<Boolean> apply) {
        // On failure a no-permission toast is shown and the switch value stays unchanged; the
        // notify below then redraws the rows from the stored values.
        if (QvAlarmApi.getInstance().setAlarmPush(uid, channelNo, on) == QvAlarmApi.RET_OK) {
            apply.accept(on);
        } else {
            ToastUtils.showS(getString(R.string.key_download_nopermission));
        }
        adapter.notifyDataSetChanged();
    }
}
