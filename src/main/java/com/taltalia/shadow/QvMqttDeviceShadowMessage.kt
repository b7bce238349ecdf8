package com.taltalia.shadow

/** A device's shadow state as pushed over MQTT; a state is null when the push leaves it out. */
data class QvMqttDeviceShadowMessage(
    val thingId: String,
    val f1_state: Int?,
    val switch_state: Int?,
    val private_mode_state: Int?,
    val fisheye_chn_state: Int?,
    val disarm_mode: Int?,
    val lock_state: Int?,
    val alarm_zone_mode: Int?,
    val smart_relay: Int?
)
