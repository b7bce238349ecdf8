package com.taltalia.eye.device.config.model

/** State shared by the device-management screens. */
object DeviceManageVariates {
    /** When set, MainActivity2 consumes (and clears) the next login-change event without switching pages. */
    var showWeakPop: Boolean = false
}
