package com.taltalia.qvlib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard of an activity's window shows or hides. */
public final class QvSoftKeyBoardListener {

    /** A change of the visible window height by more than this many pixels counts as the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface Listener {
        void onChange(boolean isShowing, int keyboardHeight);
    }

    private QvSoftKeyBoardListener() {
    }

    /** The listener gets each change of the keyboard state, with the keyboard height in pixels. */
    public static void SetListener(Activity activity, Listener listener) {
        View root = activity.getWindow().getDecorView();
        int[] lastVisibleHeight = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int visible = r.height();
            int last = lastVisibleHeight[0];
            lastVisibleHeight[0] = visible;
            if (last == 0 || last == visible) {
                return;
            }
            if (last - visible > MIN_KEYBOARD_HEIGHT) {
                listener.onChange(true, last - visible);
            } else if (visible - last > MIN_KEYBOARD_HEIGHT) {
                listener.onChange(false, visible - last);
            }
        });
    }
}
