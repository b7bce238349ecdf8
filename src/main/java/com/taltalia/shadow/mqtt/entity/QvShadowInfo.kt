package com.taltalia.shadow.mqtt.entity

import com.google.gson.JsonElement

/** Payload of "device_status_update": `{"thingId": "...", "filed": {"device_state": {...}}}`. */
data class QvShadowInfo(val thingId: String, val filed: Filed) {
    data class Filed(val device_state: JsonElement?)
}
