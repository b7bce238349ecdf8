package com.taltalia.shadow.mqtt.entity

import com.google.gson.JsonElement

/** Envelope of every push: `{"method": "...", "payload": {...}}`, the payload a JSON object. */
data class QvMqttCommonMessage(val method: String?, val payload: JsonElement?)
