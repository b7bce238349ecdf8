package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.window.layout.WindowMetricsCalculator;

import java.util.Locale;

/** Screen sizes and orientation. */
public class ScreenUtils {

    private ScreenUtils() {
    }

    private static Rect windowBounds(Context context) {
        if (context instanceof Activity) {
            return WindowMetricsCalculator.getOrCreate()
                    .computeCurrentWindowMetrics((Activity) context).getBounds();
        }
        return null;
    }

    /** Width of the current window (an Activity) or of the display (px). */
    public static int getScreenW(Context context) {
        Rect r = windowBounds(context);
        return r != null ? r.width() : getScreenWidth(context);
    }

    /** Height of the current window (an Activity) or of the display (px). */
    public static int getScreenH(Context context) {
        Rect r = windowBounds(context);
        return r != null ? r.height() : getScreenHeight(context);
    }

    /** Display width from the resources' metrics (px). */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Display height from the resources' metrics (px). */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The current locale is written right to left. */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
