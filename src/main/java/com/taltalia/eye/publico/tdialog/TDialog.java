/*
 * A DialogFragment whose protected fields are written directly by a subclass's builder before it
 * is shown; show() adds it to the stored fragment manager. onCreate picks a title-less style, the
 * subclass's onCreateView calls bindClicks on its root, and onStart sizes and places the window
 * once the dialog exists. Sizes come from the screen pixel counts stored when the builder set each
 * aspect; onStart does not read the screen again.
 */
package com.taltalia.eye.publico.tdialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taltalia.eye.publico.tdialog.base.BindViewHolder;

/**
 * A dialog fragment sized as fractions of the screen and placed by gravity; views registered by
 * id report their clicks to one listener.
 */
public class TDialog extends DialogFragment {

    /** Told which registered view of which dialog was tapped. */
    public interface OnViewClickListener {
        void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
    }

    protected FragmentManager fragmentManager;
    protected float widthAspect;
    protected float heightAspect;
    protected int screenWidth;
    protected int screenHeight;
    protected int gravity = Gravity.CENTER;
    protected int[] clickIds = new int[0];
    protected OnViewClickListener onViewClickListener;

    /** Shows the dialog in the fragment manager it was built with. */
    public void show() {
        // The tag is the runtime class's simple name, e.g. "TListDialog"; fragmentManager must
        // have been set by the builder before this call.
        show(fragmentManager, getClass().getSimpleName());
    }

    protected void bindClicks(@NonNull View root) {
        // One holder wraps the whole root and is shared by every click handler, so a listener can
        // reach sibling views by id.
        BindViewHolder holder = new BindViewHolder(root);
        for (int id : clickIds) {
            View view = root.findViewById(id);
            // An id not found in this layout is skipped, so an id from another layout in clickIds
            // gets no listener and raises no error.
            if (view != null) {
                view.setOnClickListener(v -> {
                    // The listener is read at click time, so one assigned after binding still
                    // receives the clicks.
                    if (onViewClickListener != null) {
                        onViewClickListener.onViewClick(holder, v, this);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; STYLE_NO_TITLE only removes the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        // With no dialog window, the default size and gravity stay as they are.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // An aspect of 0 (the unset default) or below gives WRAP_CONTENT; e.g. screenWidth 1080
        // and aspect 0.8 give Math.round(864.0) = 864 px.
        params.width = widthAspect > 0 ? Math.round(screenWidth * widthAspect) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = heightAspect > 0 ? Math.round(screenHeight * heightAspect) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    protected static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
