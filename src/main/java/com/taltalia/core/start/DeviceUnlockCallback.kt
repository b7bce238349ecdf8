package com.taltalia.core.start

import java.lang.ref.WeakReference

/**
 * Told when the door unlock screen opened from an unlock shortcut is done; the start screen
 * then closes.
 */
class DeviceUnlockCallback(activity: StartActivity) {

    private val activity = WeakReference(activity)

    fun onUnlockFinished() {
        activity.get()?.finish()
    }
}
