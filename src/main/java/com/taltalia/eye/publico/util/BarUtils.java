package com.taltalia.eye.publico.util;

import android.content.res.Resources;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** System bar sizes. */
public final class BarUtils {

    private BarUtils() {
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Navigation bar height in pixels (0 when unknown). */
    public static int getNavBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    /** True when the system shows an on-screen navigation bar. */
    public static boolean isSupportNavBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** Shows or hides (immersive) the navigation bar of the activity. */
    public static void setNavBarVisibility(Activity activity, boolean visible) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(visible ? flags & ~hide : flags | hide);
    }

    /** Shows or hides the status bar of the window. */
    public static void setStatusBarVisibility(Window window, boolean visible) {
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }}
