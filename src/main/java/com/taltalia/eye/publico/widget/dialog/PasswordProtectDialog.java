/*
 * Shows the publico_dialog_password_protect layout as a dialog with two tappable views, each
 * passing its click to a Runnable the caller supplies. The click handlers are wired in the
 * constructor but read the fields only when tapped. The setters can therefore be called before or
 * after show, and a tap with no Runnable set does nothing.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.taltalia.core.R;

/** Start-screen lock: verify with biometrics, or log in with the password instead. */
public class PasswordProtectDialog extends Dialog {

    private Runnable onTouchIdClick;
    private Runnable onUsePasswordClick;

    public PasswordProtectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.publico_dialog_password_protect);
        Window window = getWindow();
        // The transparent background lets only the layout's own drawing show, without the default
        // dialog frame.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.publico_pp_touch_id).setOnClickListener(v -> {
            if (onTouchIdClick != null) onTouchIdClick.run();
        });
        findViewById(R.id.publico_pp_use_password).setOnClickListener(v -> {
            if (onUsePasswordClick != null) onUsePasswordClick.run();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Applied each time the dialog starts: 85% of the screen width, with the height
            // following the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** "Verify with biometrics" tapped (the dialog stays open; the caller dismisses it on success). */
    public void setOnTouchIdClickListener(Runnable listener) {
        onTouchIdClick = listener;
    }

    /** "Log in with password" tapped. */
    public void setOnUsePasswordClickListener(Runnable listener) {
        onUsePasswordClick = listener;
    }
}
