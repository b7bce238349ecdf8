package com.taltalia.core.export.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The door-phone module's alarm API (provider "/vdp/alarm").
 */
interface VdpAlarmService : IProvider {

    /** The screen that answers an indoor call. */
    fun getPushCallActivityIntent(context: Context): Intent?
}
