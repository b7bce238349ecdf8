package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/** Notch (display cutout) detection; the result is kept in preferences for later screens. */
public class NotchUtil {

    private static final String FILE = "publico_notch";
    private static final String KEY_IS_NOTCH = "is_notch_screen";
    private static final String KEY_NOTCH_SIZE = "notch_size";

    private NotchUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** True when the window insets report a display cutout (Android 9+). */
    public static boolean IsNotchScreen(Activity activity, WindowInsets insets) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || insets == null) return false;
        return insets.getDisplayCutout() != null;
    }

    /** Stores whether the screen has a notch. */
    public static void saveScreen(Activity activity, boolean isNotch) {
        if (activity == null) return;
        prefs(activity).edit().putBoolean(KEY_IS_NOTCH, isNotch).apply();
    }

    /** Stores the cutout depth (largest safe inset, px) for setNotchScreenParentLayout. */
    public static void setNotchScreenRect(Activity activity, WindowInsets insets) {
        if (activity == null || insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) return;
        int size = Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
        prefs(activity).edit().putInt(KEY_NOTCH_SIZE, size).apply();
    }

    /** True when a notch was saved by saveScreen. */
    public static boolean getScreenType(Context context) {
        return context != null && prefs(context).getBoolean(KEY_IS_NOTCH, false);
    }

    /**
     * Keeps a landscape layout (rotated 90°, notch on the left) clear of the notch: pads the
     * root's left side by the saved cutout depth.
     */
    public static void setNotchScreenParentLayout(Context context, View root) {
        if (context == null || root == null) return;
        int size = prefs(context).getInt(KEY_NOTCH_SIZE, 0);
        root.setPadding(size, root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom());
    }
}
