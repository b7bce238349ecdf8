/*
 * An ARouter provider contract with one call that takes an activity and a DeviceUnlockCallback.
 * RouterServiceVdp obtains it by type.
 */
package com.taltalia.core.export.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.taltalia.core.start.DeviceUnlockCallback

/**
 * The door-phone module's device-setting API.
 */
interface VdpDeviceSettingService : IProvider {

    fun startDeviceUnlockActivity(activity: Activity, callback: DeviceUnlockCallback)
}
