package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.content.Intent;

/** System-level helpers: biometric check, app restart. */
public class SystemUtil {

    private SystemUtil() {
    }

    /** Results of requestBiologicalStartActivityVerify (all on the main thread). */
    public interface BiometricVerifyStartActivityCallBack {
        /** The prompt was cancelled (by the user, the system or cancelAuthentication). */
        void onBiometricCancel();

        /** A non-recoverable error; info is the system's message. */
        void onFail(String info);

        /** Too many attempts; code is a string resource id of the message to show. */
        void onLockout(int code);

        /** No biometric hardware or none enrolled. */
        void onNoBiometric();

        void onSuccess();

        /** The prompt's cancel button was pressed. */
        void onTextClick();
    }

    /**
     * Asks for the user's biometric through util's activity. allowDeviceCredential also offers the
     * screen lock (Android 10+). Without usable biometrics, onNoBiometric is called at once.
     */
    public static void requestBiologicalStartActivityVerify(QvBiometricUtil util, boolean allowDeviceCredential,
                                                            BiometricVerifyStartActivityCallBack callBack) {
        if (util == null || callBack == null) return;
        if (!util.canAuthenticate()) {
            callBack.onNoBiometric();
            return;
        }
        util.authenticate(allowDeviceCredential, callBack);
    }

    /** Restarts the app at its launcher activity in a fresh task and closes activity. */
    public static void restartApp(Activity activity) {
        if (activity == null) return;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
