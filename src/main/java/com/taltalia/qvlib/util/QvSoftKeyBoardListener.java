package com.taltalia.qvlib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard opens or closes over an activity. */
public final class QvSoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void onChange(boolean isShowing, int keyboardHeight);
    }

    private QvSoftKeyBoardListener() {
    }

    /**
     * Watches the visible height of the activity's window: a shrink of more than a fifth of the
     * screen counts as the keyboard opening, growing back as closing.
     */
    public static void SetListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        final int[] lastVisible = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int visible = r.height();
            if (lastVisible[0] == 0) {
                lastVisible[0] = visible;
                return;
            }
            int threshold = root.getHeight() / 5;
            if (lastVisible[0] - visible > threshold) {
                listener.onChange(true, lastVisible[0] - visible);
                lastVisible[0] = visible;
            } else if (visible - lastVisible[0] > threshold) {
                listener.onChange(false, visible - lastVisible[0]);
                lastVisible[0] = visible;
            }
        });
    }
}
