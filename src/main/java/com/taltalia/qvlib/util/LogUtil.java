package com.taltalia.qvlib.util;

import android.util.Log;

/** App-wide logging to logcat. */
public final class LogUtil {

    private static final String TAG = "Taltalia";

    private LogUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printStackTrace(Throwable t) {
        Log.e(TAG, Log.getStackTraceString(t));
    }
}
