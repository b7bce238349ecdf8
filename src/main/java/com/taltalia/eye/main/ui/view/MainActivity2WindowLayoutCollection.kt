/*
 * Suspends while passing this activity's window-layout updates to the folding-screen collector;
 * windowInfoTracker must be set.
 */
package com.taltalia.eye.main.ui.view

suspend fun MainActivity2.collectWindowLayoutInfo() {
    windowInfoTracker!!.windowLayoutInfo(this)
        .collect(
            MainActivity2FoldingScreenCollector(this),
        )
}
