/*
 * Resolves vdp services by interface through ARouter, which yields null when no provider matches.
 */
package com.taltalia.core.export

import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.export.service.VdpAlarmService
import com.taltalia.core.export.service.VdpDeviceSettingService

/**
 * The door-phone module's services, when ARouter has them.
 */
object RouterServiceVdp {

    fun mAlarm(): VdpAlarmService? = ARouter.getInstance().navigation(VdpAlarmService::class.java)

    /**
     * Runs block only when a service is found, whereas mAlarm returns null instead.
     */
    fun mDeviceSetting(block: (VdpDeviceSettingService) -> Unit) {
        ARouter.getInstance().navigation(VdpDeviceSettingService::class.java)?.let(block)
    }
}
