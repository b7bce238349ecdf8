package com.taltalia.eye.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.taltalia.core.export.RouterService
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper
import com.taltalia.publico.common.SDKVariates
import com.taltalia.shadow.mqtt.QvMqttManager
import java.util.UUID

/**
 * The push channel (MQTT): runs while an account is signed in and hands its events to the
 * device records.
 */
object PushHelper {

    private val main = Handler(Looper.getMainLooper())

    /** Starts the channel for the signed-in account. */
    @JvmStatic
    fun startPushService(context: Context) {
        SDKVariates.ACCOUNT_ID = UserHelper.getInstance().userId
        SDKVariates.ALARM_CLIENT_ID = installId(context)
        QvMqttManager.onDeviceShadowStateChange = { message ->
            main.post { DeviceManager.getDevice(message.thingId)?.shadowState = message }
        }
        QvMqttManager.onLicenseUnbind = { refreshDevices() }
        QvMqttManager.onCloudDoorbellInfoChange = { refreshDevices() }
        QvMqttManager.onCloudDoorbellEntranceDelete = { _, _ -> refreshDevices() }
        QvMqttManager.initMqttClient()
    }

    /** Stops the channel (at logout, and while a pushed alarm is being handled). */
    @JvmStatic
    fun stopPushService(context: Context) {
        QvMqttManager.unInitMqtt()
    }

    /** Reloads the devices from the cloud, then the device list page. */
    private fun refreshDevices() {
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false).subscribe({
            main.post { RouterService.DeviceManage { it.refresh() } }
        }, {})
    }

    /** This install's id on the push channel, made once. */
    private fun installId(context: Context): String {
        val prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE)
        return prefs.getString("client_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("client_id", it).apply()
        }
    }
}
