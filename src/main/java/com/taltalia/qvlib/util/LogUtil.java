package com.taltalia.qvlib.util;

import android.util.Log;

/** App log; info lines only when debug logging is on (LogUtil.init). Errors are always logged. */
public class LogUtil {

    private static final String TAG = "QvLog";
    private static boolean debug = true;

    private LogUtil() {
    }

    /** Call from Application.onCreate with the build's LOG_DEBUG flag. */
    public static void init(boolean logDebug) {
        debug = logDebug;
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        if (t != null) Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
