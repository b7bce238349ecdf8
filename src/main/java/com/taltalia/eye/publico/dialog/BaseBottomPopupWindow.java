/*
 * Wraps a title-less Dialog that closes on an outside touch and, on each show, takes its view from
 * the subclass and sits full width at the bottom of the window.
 */
package com.taltalia.eye.publico.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** A sheet at the bottom of the screen whose content the subclass builds. */
public abstract class BaseBottomPopupWindow {

    private final Dialog dialog;

    public BaseBottomPopupWindow(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
    }

    public abstract View onCreateContentView();

    public void show() {
        // onCreateContentView runs on every show, so each show builds a fresh view.
        dialog.setContentView(onCreateContentView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, and only as tall as the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
