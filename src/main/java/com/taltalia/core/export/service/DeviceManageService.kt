package com.taltalia.core.export.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The device module's API (provider "/deviceManage/deviceManage").
 */
interface DeviceManageService : IProvider {

    /** Reloads the device list page. */
    fun refresh()

    /** Opens the add-share screen for the share in the intent's "device_share_info" extra. */
    fun acceptDeviceShare(context: Context, intent: Intent)
}
