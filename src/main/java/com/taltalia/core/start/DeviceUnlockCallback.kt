package com.taltalia.core.start

/** Handed to the door unlock screen that an unlock shortcut opens from the start screen. */
class DeviceUnlockCallback(activity: StartActivity)
