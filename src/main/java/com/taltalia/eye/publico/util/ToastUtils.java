/*
 * Shows toasts from any thread. Each request becomes a runnable that runs at once when already on
 * the main thread and is otherwise posted to a main-looper handler.
 */
package com.taltalia.eye.publico.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts from any thread (shown on the main thread with the application context). */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    private static void show(CharSequence text, int duration) {
        if (text == null) return;
        // Uses the application context, so a toast does not hold on to any Activity.
        Runnable r = () -> Toast.makeText(AppUtils.getAppContext(), text, duration).show();
        // Toast needs a thread with a Looper, so calls from other threads are handed to the main
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    public static void showL(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showL(int resId) {
        // The id is resolved on the calling thread, so an unknown id throws before anything is
        // posted.
        show(AppUtils.getAppContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showS(String text) {
        show(text, Toast.LENGTH_SHORT);
    }
}
