package com.taltalia.shadow.mqtt.entity.cloud.doorbell

/** Payload of "user_house_unbinding". */
data class QvUserHouseUnbindingShadowInfo(val userHouseId: String)
