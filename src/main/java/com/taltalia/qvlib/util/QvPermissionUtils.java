package com.taltalia.qvlib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;

import com.taltalia.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions through Activity.requestPermissions. The answer arrives in the activity's
 * onRequestPermissionsResult, which must hand it on: the host (BaseActivity) calls
 * {@link #onRequestPermissionsResult(Activity, int, String[], int[])} from its override.
 * Permissions already granted call back at once.
 */
public class QvPermissionUtils {

    /** Result of a request. */
    public interface RequestPermission {
        void onRequestPermissionSuccess();

        /** Some were denied with "don't ask again" (or are blocked by policy). */
        void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions);

        /** Some were denied; asking again is possible. */
        void onRequestPermissionFailure(List<String> permissions);
    }

    /** Callback for the short forms that only care about success. */
    public interface OnPermissionGranted {
        void onGranted();
    }

    private static final int REQUEST_CODE_BASE = 0x4A00;
    private static final SparseArray<RequestPermission> PENDING = new SparseArray<>();
    private static int nextCode = 0;

    private QvPermissionUtils() {
    }

    /** Storage access for pictures and videos (media permissions on Android 13+). */
    public static void externalStorage(Activity activity, RequestPermission callback) {
        request(activity, storagePermissions(), callback);
    }

    /** Storage access; granted runs only on success. */
    public static void externalStorage(Activity activity, OnPermissionGranted granted) {
        request(activity, storagePermissions(), onlySuccess(granted));
    }

    public static void readPhoneState(Activity activity, RequestPermission callback) {
        request(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, callback);
    }

    /** Camera; granted runs only on success. context must be an Activity to ask (otherwise only checks). */
    public static void launchCamera(Context context, OnPermissionGranted granted) {
        String[] perms = {Manifest.permission.CAMERA};
        if (context instanceof Activity) {
            request((Activity) context, perms, onlySuccess(granted));
        } else if (context != null && missing(context, perms).isEmpty() && granted != null) {
            granted.onGranted();
        }
    }

    /**
     * Shows (and returns) a dialog telling the user to allow the permissions in the system
     * settings: "Settings" opens the app's settings page, "Retry" runs onRetry.
     */
    public static AlertDialog showSettingDialog2(Context context, Runnable onRetry) {
        AlertDialog dialog = new AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.publico_permission_title)
                .setMessage(R.string.publico_permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.publico_permission_settings, (d, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton(R.string.publico_permission_retry, (d, which) -> {
                    if (onRetry != null) onRetry.run();
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Hands a permission result to the waiting callback. Call from the activity's
     * onRequestPermissionsResult. Returns true when the request was one of ours.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode,
                                                     String[] permissions, int[] grantResults) {
        RequestPermission callback;
        synchronized (PENDING) {
            callback = PENDING.get(requestCode);
            if (callback == null) return false;
            PENDING.remove(requestCode);
        }
        List<String> neverAsk = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted) continue;
            if (activity != null && !activity.shouldShowRequestPermissionRationale(permissions[i])) {
                neverAsk.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // An empty result means the request was interrupted: treat as a plain denial.
        if (permissions.length == 0) {
            callback.onRequestPermissionFailure(denied);
        } else if (!neverAsk.isEmpty()) {
            neverAsk.addAll(denied);
            callback.onRequestPermissionFailureWithNeverAskAgain(neverAsk);
        } else if (!denied.isEmpty()) {
            callback.onRequestPermissionFailure(denied);
        } else {
            callback.onRequestPermissionSuccess();
        }
        return true;
    }

    private static void request(Activity activity, String[] permissions, RequestPermission callback) {
        if (activity == null || callback == null) return;
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            callback.onRequestPermissionSuccess();
            return;
        }
        int code;
        synchronized (PENDING) {
            code = REQUEST_CODE_BASE + nextCode;
            nextCode = (nextCode + 1) % 0x100;
            PENDING.put(code, callback);
        }
        activity.requestPermissions(missing.toArray(new String[0]), code);
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list;
    }

    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static RequestPermission onlySuccess(OnPermissionGranted granted) {
        return new RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                if (granted != null) granted.onGranted();
            }

            @Override
            public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
            }
        };
    }
}
