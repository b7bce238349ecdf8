package com.taltalia.shadow.mqtt.entity

/** The "device_state" object of a device shadow update. */
data class QvShadowDeviceStateInfo(
    val f1_state: Int?,
    val switch_state: Int?,
    val private_mode_state: Int?,
    val fisheye_chn_state: Int?,
    val disarm_mode: Int?,
    val lock_state: Int?,
    val alarm_zone_mode: Int?,
    val smart_relay: Int?
)
