package com.taltalia.eye.push

import android.content.Context
import com.taltalia.shadow.mqtt.QvMqttManager

/**
 * The push channel.
 */
object PushHelper {

    /** Stops the push channel while a pushed alarm is being handled. */
    @JvmStatic
    fun stopPushService(context: Context) {
        QvMqttManager.unInitMqtt()
    }
}
