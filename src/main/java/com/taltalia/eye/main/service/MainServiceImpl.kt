/*
 * Carries out the main screen's page actions by forwarding each one to the MainActivity2 held in
 * MainVariate.mainActivity. While that field is null, the void calls do nothing and the two
 * fragment switches return false. Each fragment switch looks up a play fragment by route, adds the
 * channel list to its arguments under "devicelist", and hands it to the activity. The service
 * keeps no fields of its own, so every call reads MainVariate at that moment.
 */
package com.taltalia.eye.main.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.main.common.MainVariate
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.qvlib.base.QvBaseApp

/**
 * The main screen's page API, on the live MainActivity2.
 */
@Route(path = "/main/Function")
class MainServiceImpl : MainService {

    /**
     * There is nothing to set up, because each call looks up the live activity when it runs.
     */
    override fun init(context: Context?) {
    }

    override fun switchFunction(fragmentTag: String) {
        MainVariate.mainActivity?.switchFragment(fragmentTag)
    }

    override fun setDrawerGestureSwipeEnable(enable: Boolean) {
        MainVariate.mainActivity?.setDrawerGestureSwipeEnable(enable)
    }

    override fun showNetworkChangeDialog() {
        MainVariate.mainActivity?.let { MainActivity2.showNetworkChangeDialog(it) }
    }

    override fun backMain(activity: Activity, block: () -> Unit) {
        // This finishes each listed activity except any MainActivity2 and the caller. It then runs
        // block even when no main screen is open.
        for (other in QvBaseApp.getActivitys()) {
            if (other !is MainActivity2 && other !== activity) other.finish()
        }
        block()
    }

    override fun switchPreviewFragment(channelList: ArrayList<ChannelCard>): Boolean {
        val main = MainVariate.mainActivity ?: return false
        val fragment = RouterCenter.navigationFragment("/play/preview") ?: return false
        // Arguments the routed fragment already has are kept; only "devicelist" is added or
        // replaced.
        fragment.arguments = (fragment.arguments ?: Bundle()).apply {
            putParcelableArrayList("devicelist", channelList)
        }
        main.switchPreviewFragment(fragment)
        return true
    }

    /**
     * This returns false, without switching, when no main screen is open or the route yields no
     * fragment.
     */
    override fun switchPlaybackFragment(channelList: ArrayList<ChannelCard>, endMillis: Long?, startTime: String?): Boolean {
        val main = MainVariate.mainActivity ?: return false
        val fragment = RouterCenter.navigationFragment("/play/remotePlayBack") ?: return false
        fragment.arguments = (fragment.arguments ?: Bundle()).apply {
            putParcelableArrayList("devicelist", channelList)
            // alarmTime and endMillis are put only when non-null, so a null leaves any value
            // already in the arguments.
            if (startTime != null) putString("alarmTime", startTime)
            if (endMillis != null) putLong("endMillis", endMillis)
        }
        main.switchPlaybackFragment(fragment)
        return true
    }
}
