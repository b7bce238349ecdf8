/*
 * Keeps SpUtil's stored screen long and short side in step with one activity's current window
 * bounds, read through Jetpack WindowManager's WindowMetricsCalculator. The single shared
 * instance's register writes the sizes at once. It then adds a ComponentCallbacks to the activity,
 * so each configuration change reaches the same store method and writes them again.
 */
package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.window.layout.WindowMetricsCalculator;

/**
 * Tracks the window size of a registered activity (fold phones): stores its long and short side
 * in SpUtil now and again on every configuration change of that activity.
 */
public class WindowManagerConfig {

    private static final WindowManagerConfig INSTANCE = new WindowManagerConfig();

    private WindowManagerConfig() {
    }

    public static WindowManagerConfig getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        if (activity == null) return;
        store(activity);
        activity.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                // Measures only while the activity is still live; a finishing or destroyed
                // activity is skipped and the stored sizes stay as they were.
                if (!activity.isFinishing() && !activity.isDestroyed()) store(activity);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    private static void store(Activity activity) {
        Rect b = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).getBounds();
        // Zero or negative bounds leave SpUtil unchanged; for bounds of 1080x2400 the long side
        // stored is 2400 and the short side 1080, in either orientation.
        if (b.width() <= 0 || b.height() <= 0) return;
        SpUtil.getInstance().setScreenLongSideLength(Math.max(b.width(), b.height()));
        SpUtil.getInstance().setScreenShortSideLength(Math.min(b.width(), b.height()));
    }
}
