package com.taltalia.core.start

import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tells the start screen whether a fold phone shows its straight (folded) screen: no display
 * feature means no fold in view.
 */
class LayoutInfoCollector(private val activity: StartActivity) : FlowCollector<WindowLayoutInfo> {

    override suspend fun emit(value: WindowLayoutInfo) {
        activity.displayStraightScreen = value.displayFeatures.isEmpty()
    }
}
