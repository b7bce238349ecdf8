package com.taltalia.core.export.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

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
}
