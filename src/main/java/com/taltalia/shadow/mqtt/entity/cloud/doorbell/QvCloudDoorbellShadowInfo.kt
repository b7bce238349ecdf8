package com.taltalia.shadow.mqtt.entity.cloud.doorbell

import com.google.gson.JsonObject

/** Payload of "device_info_update": a cloud doorbell of a house changed. */
data class QvCloudDoorbellShadowInfo(val userHouseId: String, val deviceInfo: DeviceInfo) {

    /** Without [deviceId] only the entrance is described; with it, the whole house doorbell. */
    data class DeviceInfo(
        val entranceDeviceId: String,
        val deviceName: String?,
        val userAccess: String?,
        val deviceStatus: String?,
        val deviceId: String?,
        val subDeviceList: List<JsonObject>?,
        val profile: JsonObject?,
        val transparentBaseData: String?,
        val encodeKey: String?,
        val dynamicPassword: String?,
        val outAuthCodeDefault: String?,
        val outAuthCode: String?,
        val passwordExpired: String?,
        val deviceModel: String?,
        val deviceModelType: String?
    )
}
