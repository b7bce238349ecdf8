/*
 * Registered under the router path /vdp/alarm, it hands callers of VdpAlarmService an explicit
 * intent for PreviewCallActivity; init has nothing to set up.
 */
package com.taltalia.eye.sdk

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.VdpAlarmService
import com.taltalia.eye.play.ui.view.PreviewCallActivity

/**
 * Indoor calls open the door-phone call screen.
 */
@Route(path = "/vdp/alarm")
class VdpAlarmServiceImpl : VdpAlarmService {

    override fun init(context: Context?) {
    }

    /**
     * Builds a new intent on each call with no extras, so the caller adds its own.
     */
    override fun getPushCallActivityIntent(context: Context): Intent = Intent(context, PreviewCallActivity::class.java)
}
