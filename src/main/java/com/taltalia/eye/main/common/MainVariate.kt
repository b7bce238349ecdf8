package com.taltalia.eye.main.common

import com.taltalia.eye.main.ui.view.MainActivity2

/**
 * The live main screen, for the main module's service.
 */
object MainVariate {
    var mainActivity: MainActivity2? = null
}
