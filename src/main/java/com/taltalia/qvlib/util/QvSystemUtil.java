package com.taltalia.qvlib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/** System checks. */
public class QvSystemUtil {

    private QvSystemUtil() {
    }

    /** Android 10 or later. */
    public static boolean IsAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** A tablet: smallest width of at least 600dp or a large/xlarge screen. */
    public static boolean isPad(Context context) {
        if (context == null) return false;
        Configuration c = context.getResources().getConfiguration();
        int size = c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return c.smallestScreenWidthDp >= 600 || size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
