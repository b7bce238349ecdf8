package com.taltalia.eye.share.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.eye.share.entity.DeviceShareInfo;

/**
 * Finds share links (opened as deep links or copied to the clipboard) and opens the accept-share
 * screen (route {@value #ACCEPT_SHARE_PATH}, extra {@code device_share_info}) for them.
 */
public final class DeviceShareManager {

    public static final String ACCEPT_SHARE_PATH = "/deviceManage/acceptShare";
    /** clearClipboard mask: the share kept from a deep link. */
    public static final int CLEAR_PENDING = 1;
    /** clearClipboard mask: a share link on the clipboard. */
    public static final int CLEAR_CLIPBOARD = 2;

    private static final DeviceShareManager INSTANCE = new DeviceShareManager();

    private DeviceShareInfo pending;
    private Context appContext;

    private DeviceShareManager() {
    }

    public static DeviceShareManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the share of a deep link for the next {@link #checkShareInfo(Context, int)}. */
    public synchronized void checkShareInfo(String link) {
        DeviceShareInfo info = DeviceShareInfo.parse(link);
        if (info != null) {
            pending = info;
        }
    }

    /**
     * Takes the deep-link share, else a share link on the clipboard, and starts the accept-share
     * screen for it with requestCode (context must be an Activity). Returns the share, or null.
     */
    public synchronized DeviceShareInfo checkShareInfo(Context context, int requestCode) {
        appContext = context.getApplicationContext();
        DeviceShareInfo info = pending;
        pending = null;
        if (info == null) {
            info = DeviceShareInfo.parse(readClipboard(context));
        }
        if (info != null && context instanceof Activity) {
            ARouter.getInstance().build(ACCEPT_SHARE_PATH)
                    .withParcelable("device_share_info", info)
                    .navigation((Activity) context, requestCode);
        }
        return info;
    }

    /** mask: CLEAR_PENDING drops the deep-link share; CLEAR_CLIPBOARD clears a share link on the clipboard. */
    public synchronized void clearClipboard(int mask) {
        if ((mask & CLEAR_PENDING) != 0) {
            pending = null;
        }
        if ((mask & CLEAR_CLIPBOARD) != 0) {
            Context ctx = appContext != null ? appContext : SdkManager.getInstance().getContext();
            if (ctx == null) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null && DeviceShareInfo.parse(readClipboard(ctx)) != null) {
                cm.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        }
    }

    private static String readClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }
}
