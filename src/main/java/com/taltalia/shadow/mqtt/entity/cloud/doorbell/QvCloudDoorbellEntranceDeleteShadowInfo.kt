package com.taltalia.shadow.mqtt.entity.cloud.doorbell

/** Payload of "entrance_device_info_delete". */
data class QvCloudDoorbellEntranceDeleteShadowInfo(val userHouseId: String, val entranceDeviceId: String)
