package com.taltalia.eye.publico.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Miscellaneous helpers. */
public class Utils {

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private Utils() {
    }

    /**
     * Stores the view's size as the screen's long and short side (SpUtil screenLong/ShortSideLength).
     * Does nothing for a null or not yet laid out view.
     */
    public static void calculateScreenSide(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return;
        int w = view.getWidth();
        int h = view.getHeight();
        SpUtil.getInstance().setScreenLongSideLength(Math.max(w, h));
        SpUtil.getInstance().setScreenShortSideLength(Math.min(w, h));
    }

    /**
     * For an unfolded screen: stores the view's size as the screen's long/short side and as the
     * expanded straight-screen size.
     */
    public static void calculateScreenSideOpen(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return;
        calculateScreenSide(view);
        SpUtil sp = SpUtil.getInstance();
        sp.setExpandStraightScreenLong(sp.getScreenLongSideLength());
        sp.setExpandStraightScreenShort(sp.getScreenShortSideLength());
    }

    public static boolean isContains(Integer[] array, int value) {
        if (array == null) return false;
        for (Integer i : array) {
            if (i != null && i == value) return true;
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isMobileAvailable(Context context) {
        return NetworkUtils.isMobileConnected(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    /** True for a non-empty string of decimal digits. */
    public static boolean isNumer(String str) {
        if (TextUtils.isEmpty(str)) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) return false;
        }
        return true;
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null if none fits. */
    public static Date strToDate(String str) {
        if (TextUtils.isEmpty(str)) return null;
        for (String p : DATE_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
            f.setLenient(false);
            try {
                return f.parse(str.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** Formats as "yyyy-MM-dd HH:mm" (the pickers' minute precision); strToDate reads it back. */
    public static String date2Str(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(date);
    }
}
