package com.taltalia.qvlib.util;

import android.os.SystemClock;

/** Drops repeated clicks: filter() is true when called again within INTERVAL_MS. */
public class ClickFilter {

    public static final long INTERVAL_MS = 500L;

    private static long lastClickTime = 0L;
    private static long lastViewClickTime = 0L;
    private static int lastViewId = 0;

    private ClickFilter() {
    }

    /** Any click: true (= drop it) when the previous accepted click was less than INTERVAL_MS ago. */
    public static synchronized boolean filter() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < INTERVAL_MS) return true;
        lastClickTime = now;
        return false;
    }

    /** Click on one view: true when the same view was accepted less than INTERVAL_MS ago. */
    public static synchronized boolean filter(int viewId) {
        long now = SystemClock.elapsedRealtime();
        if (viewId == lastViewId && lastViewClickTime != 0L && now - lastViewClickTime < INTERVAL_MS) return true;
        lastViewId = viewId;
        lastViewClickTime = now;
        return false;
    }
}
