/*
 * Shows toasts from any thread. init stores one context; show builds the toast right away on the
 * main thread, or else posts it to a Handler on the main looper. Calls made before init, or with
 * null text, show nothing.
 */
package com.taltalia.qvlib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts from any thread with the context given to init (the application). */
public class QvToastUtil {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private QvToastUtil() {
    }

    /** Call once from Application.onCreate (AppUtils.init does it). */
    public static void init(Context context) {
        // The application context is preferred so the static field holds no activity; the given
        // context is kept only when it has none.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static void show(CharSequence text, int duration) {
        if (appContext == null || text == null) return;
        Runnable r = () -> Toast.makeText(appContext, text, duration).show();
        // Comparing loopers avoids a needless post when the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    public static void showL(int resId) {
        if (appContext != null) show(appContext.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showS(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showS(int resId) {
        if (appContext != null) show(appContext.getString(resId), Toast.LENGTH_SHORT);
    }
}
