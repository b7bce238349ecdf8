package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

/** Shared dialogs. */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * New-version dialog: title with the version, the description as message, "Update" opens url
     * in a browser. forceUpGrade == 1: no "Later" button, not cancelable, stays open after
     * "Update". Returns the dialog, or null when activity can't show one.
     */
    public static MyDialog2 showUpdateDialog(Activity activity, int forceUpGrade, String version, String desc, String url) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        boolean force = forceUpGrade == 1;
        MyDialog2 dialog = new MyDialog2(activity);
        dialog.setTitle(activity.getString(R.string.publico_update_title, version == null ? "" : version));
        dialog.setMessage(desc == null ? "" : desc);
        dialog.setPositiveClickListener(R.string.publico_update_now, () -> {
            if (!TextUtils.isEmpty(url)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
            }
            if (!force) dialog.dismiss();
        });
        if (!force) {
            dialog.setNegativeClickListener(R.string.publico_update_later, dialog::dismiss);
        }
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(!force);
        dialog.show();
        return dialog;
    }
}
