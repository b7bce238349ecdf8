/*
 * Shows the platform biometric prompt for one activity and maps its outcomes onto SystemUtil's
 * callback. The caller checks canAuthenticate first. authenticate then builds a prompt and starts
 * it with a fresh CancellationSignal kept in a field. cancelAuthentication cancels that signal and
 * clears it. Each prompt's callback clears the field only while it still holds that prompt's own
 * signal, so a late result from an older prompt cannot drop a newer prompt's handle.
 */
package com.taltalia.eye.publico.util;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.core.R;

import java.util.concurrent.Executor;

/**
 * Wraps the platform BiometricPrompt (Android 9+) for one activity. Create it in the activity
 * (e.g. in onCreate); SystemUtil.requestBiologicalStartActivityVerify runs the check.
 */
public class QvBiometricUtil {

    private final FragmentActivity activity;
    /**
     * Signal of the prompt now showing, or null when none runs; it is replaced on each
     * authenticate.
     */
    private CancellationSignal cancellationSignal;

    public QvBiometricUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Stops a running prompt; the callback then gets onBiometricCancel. */
    public void cancelAuthentication() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        // Cleared even when it was already cancelled, so a later call never finds a stale signal.
        cancellationSignal = null;
    }

    /** True when biometrics can be used: hardware present and at least one enrolled. */
    boolean canAuthenticate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        // BiometricManager exists from Android 10. Android 11 adds the overload that takes
        // authenticator types, here weak (class 2) biometrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager bm = activity.getSystemService(BiometricManager.class);
            if (bm == null) return false;
            int r = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                    : bm.canAuthenticate();
            return r == BiometricManager.BIOMETRIC_SUCCESS;
        }
        return true; // Android 9: an unusable sensor is reported through onAuthenticationError.
    }

    /**
     * Shows the prompt. allowDeviceCredential lets the user fall back to the screen lock
     * (Android 10+; then there is no cancel button).
     */
    void authenticate(boolean allowDeviceCredential, SystemUtil.BiometricVerifyStartActivityCallBack cb) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            cb.onNoBiometric();
            return;
        }
        // Any earlier prompt is cancelled first, so only one signal is tracked at a time.
        cancelAuthentication();
        Executor executor = activity.getMainExecutor();
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.publico_biometric_title));
        // The platform rejects a negative button combined with device credential, so the cancel
        // button is added only in the other branch.
        if (allowDeviceCredential && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setDeviceCredentialAllowed(true);
        } else {
            builder.setNegativeButton(activity.getString(R.string.publico_cancel), executor,
                    (dialog, which) -> cb.onTextClick());
        }
        BiometricPrompt prompt = builder.build();
        CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        prompt.authenticate(signal, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Compared with this prompt's own signal, so an error arriving from an older
                // prompt does not clear a newer prompt's handle.
                if (cancellationSignal == signal) cancellationSignal = null;
                switch (errorCode) {
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT:
                        cb.onLockout(R.string.publico_biometric_lockout);
                        break;
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT:
                        cb.onLockout(R.string.publico_biometric_lockout_permanent);
                        break;
                    case BiometricPrompt.BIOMETRIC_ERROR_CANCELED:
                    case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
                        cb.onBiometricCancel();
                        break;
                    case BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS:
                    case BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT:
                    case BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                        cb.onNoBiometric();
                        break;
                    default:
                        // the negative button reports through its own listener (onTextClick)
                        if (errorCode != 13 /* BIOMETRIC_ERROR_NEGATIVE_BUTTON */) {
                            // Other codes, such as a timeout, reach onFail with the system's
                            // message; a null message becomes an empty string.
                            cb.onFail(errString == null ? "" : errString.toString());
                        }
                        break;
                }
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                // Success also ends the prompt, so the handle is released the same way as on
                // error.
                if (cancellationSignal == signal) cancellationSignal = null;
                cb.onSuccess();
            }
        });
    }
}
