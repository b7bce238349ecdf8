/*
 * Feeds made-up window layouts into the main screen's folding-screen collector and checks what the
 * main screen and shared globals record. A FLAT fold sets the fold state to 1 and the status to
 * FOLD_OPEN. An empty feature list sets the state to 0, appends FOLD_CLOSE to the status history
 * and stores the screen height as the long side. With a hinge-angle sensor declared, an
 * open-close-open sequence makes the main screen finish once it stops.
 */
package com.taltalia.eye.main

import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Rect
import androidx.test.core.app.ApplicationProvider
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import com.taltalia.TestApp
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.main.ui.view.MainActivity2FoldingScreenCollector
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.util.ScreenUtils
import com.taltalia.eye.publico.util.SpUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivity2FoldTest {

    /**
     * Minimal FoldingFeature whose only varying property is the state; the bounds are a
     * zero-height line at y 100 across 200 pixels.
     */
    private class Fold(private val foldState: FoldingFeature.State) : FoldingFeature {
        override val bounds = Rect(0, 100, 200, 100)
        override val isSeparating = false
        override val occlusionType = FoldingFeature.OcclusionType.NONE
        override val orientation = FoldingFeature.Orientation.HORIZONTAL
        override val state = foldState
        override fun toString() = "Fold { state=$foldState }"
    }

    @Test
    fun foldStatesReachTheMainScreenAndTheStoredScreenSize() {
        TestApp.coldStart(null)
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        val collector = MainActivity2FoldingScreenCollector(main)

        // emit is a suspending call, so runBlocking runs the collector to completion on the test
        // thread before the assertions read its effects.
        runBlocking { collector.emit(WindowLayoutInfo(listOf(Fold(FoldingFeature.State.FLAT)))) }
        assertEquals(1, Constants.foldingScreenState)
        assertTrue(Constants.isFoldingScreen)
        assertEquals("FOLD_OPEN", main.foldStatus)

        runBlocking { collector.emit(WindowLayoutInfo(emptyList())) }
        assertEquals(0, Constants.foldingScreenState)
        assertFalse(Constants.isFoldingScreen)
        // foldBuilder keeps every status followed by a comma, so after open then close it ends
        // with FOLD_OPEN,FOLD_CLOSE, whatever came before it.
        assertTrue(main.foldBuilder.endsWith("FOLD_OPEN,FOLD_CLOSE,"))
        assertEquals(ScreenUtils.getScreenH(main), SpUtil.getInstance().getScreenLongSideLength())
    }

    @Test
    fun unfoldingAfterAFoldClosesTheAppWhenTheMainScreenStops() {
        TestApp.coldStart(null)
        // The package manager reports the hinge-angle sensor feature in this test only; the first
        // test runs without it.
        shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true)
        val controller = Robolectric.buildActivity(MainActivity2::class.java).setup()
        val main = controller.get()
        val collector = MainActivity2FoldingScreenCollector(main)

        runBlocking {
            collector.emit(WindowLayoutInfo(listOf(Fold(FoldingFeature.State.FLAT))))
            collector.emit(WindowLayoutInfo(emptyList()))
            collector.emit(WindowLayoutInfo(listOf(Fold(FoldingFeature.State.FLAT))))
        }
        // Finishing is checked only after pause and stop, since the test expects the close to
        // follow the screen stopping rather than the third emit.
        controller.pause().stop()

        assertTrue(main.isFinishing)
    }
}
