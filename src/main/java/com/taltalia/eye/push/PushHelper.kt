package com.taltalia.eye.push

import android.content.Context


/**
 * The push channel.
 */
object PushHelper {

    /** Stops the push channel while a pushed alarm is being handled. */
    @JvmStatic
    fun stopPushService(context: Context) {

    }
}
