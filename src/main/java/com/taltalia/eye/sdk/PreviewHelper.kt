package com.taltalia.eye.sdk

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.eye.play.ui.view.PreviewCallActivity

/**
 * Intents of screens that the core module can't name.
 */
object PreviewHelper {

    /** The main screen, from its route. */
    @JvmStatic
    fun getMainClassIntent(context: Context): Intent? {
        val postcard = ARouter.getInstance().build("/main/MainActivity")
        LogisticsCenter.completion(postcard)
        return Intent(context, postcard.destination)
    }

    /** Opens the door-phone call screen with the intent's extras. */
    @JvmStatic
    fun startPreviewCallClass(intent: Intent, context: Context) {
        intent.setClass(context, PreviewCallActivity::class.java)
        context.startActivity(intent)
    }
}
