package com.taltalia.core.export.service

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Network set-up of a device being added (provider "/deviceAdd/netConfig").
 */
interface DeviceNetConfigService : IProvider {

    /** Starts the set-up with the extras of the add screen's intent. */
    fun configure(activity: Activity, addIntent: Intent)
}
