package com.taltalia.core.export.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.taltalia.eye.device.manage.entity.card.ChannelCard

/**
 * The main screen's page API for the other modules (provider "/main/Function").
 */
interface MainService : IProvider {

    /** Shows the page with the fragment tag. */
    fun switchFunction(fragmentTag: String)

    fun setDrawerGestureSwipeEnable(enable: Boolean)

    fun showNetworkChangeDialog()

    /** Closes the screens above the main screen, then runs block. */
    fun backMain(activity: Activity, block: () -> Unit)

    /** Opens live preview of the channels; false when the main screen or the page is missing. */
    fun switchPreviewFragment(channelList: ArrayList<ChannelCard>): Boolean

    /**
     * Opens playback of the channels from startTime ("yyyy-MM-dd HH:mm:ss", null: the page's
     * default) for endMillis after it (null or 0: the page's default span); false when the main
     * screen or the page is missing.
     */
    fun switchPlaybackFragment(channelList: ArrayList<ChannelCard>, endMillis: Long?, startTime: String?): Boolean
}
