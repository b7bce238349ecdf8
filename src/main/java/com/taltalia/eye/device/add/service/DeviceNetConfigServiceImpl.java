/*
 * Starts the network set-up screen for a device being added.
 */
package com.taltalia.eye.device.add.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taltalia.core.export.service.DeviceNetConfigService;
import com.taltalia.eye.device.add.ui.view.DeviceNetConfigActivity;

/** Network set-up of a device being added (provider "/deviceAdd/netConfig"). */
public class DeviceNetConfigServiceImpl implements DeviceNetConfigService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void configure(Activity activity, Intent addIntent) {
        // Copying the add intent keeps its extras and action, and leaves the caller's intent
        // untouched when setClass retargets the copy.
        Intent intent = new Intent(addIntent);
        intent.setClass(activity, DeviceNetConfigActivity.class);
        activity.startActivity(intent);
    }
}
