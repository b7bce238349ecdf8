/*
 * Decides, once in-app purchase logging is switched on, which of two purchase loggers to start.
 * enable sets a shared AtomicBoolean and calls logIfEnabled, which checks that flag and starts
 * InAppPurchaseAutoLogger when the manifest declares Play Billing major version 2 or later and the
 * IapLoggingLib2 feature is on, or InAppPurchaseActivityLifecycleTracker otherwise. Each of the
 * three methods is wrapped by CrashShieldHandler: it returns early once the class is marked
 * crashing and hands any Throwable to the handler instead of letting it escape.
 */
package com.facebook.appevents.iap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.StringsKt;

public final class IapLoggingManager {

    public static final IapLoggingManager INSTANCE = new IapLoggingManager();

    /**
     * Starts false, so logIfEnabled does nothing until enable has run; being atomic, a set from
     * one thread is seen by the others.
     */
    private static final AtomicBoolean enabled = new AtomicBoolean(false);

    private IapLoggingManager() {}

    public static final void enable() {
        if (CrashShieldHandler.isObjectCrashing(IapLoggingManager.class)) {
            return;
        }
        try {
            // The flag is set before logIfEnabled runs because that method reads it first.
            enabled.set(true);
            logIfEnabled();
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, IapLoggingManager.class);
        }
    }

    public static final void logIfEnabled() {
        if (CrashShieldHandler.isObjectCrashing(IapLoggingManager.class)) {
            return;
        }
        try {
            if (enabled.get()) {
                // Both the manifest version check and the feature flag must pass; otherwise the
                // activity-lifecycle tracker runs.
                if (INSTANCE.hasBillingClientV2() && FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
                    InAppPurchaseAutoLogger.startIapLogging(FacebookSdk.getApplicationContext());
                } else {
                    InAppPurchaseActivityLifecycleTracker.startIapLogging();
                }
            }
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, IapLoggingManager.class);
        }
    }

    // True when the Play Billing library declared in the manifest meta-data has major version 2 or later
    private final boolean hasBillingClientV2() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false;
        }
        try {
            Context appContext = FacebookSdk.getApplicationContext();
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

            if (info == null) {
                return false;
            }
            String playBillingLibraryVersion = info.metaData.getString("com.google.android.play.billingclient.version");

            if (playBillingLibraryVersion == null) {
                return false;
            }
            // Splitting "5.0.0" on "." gives "5", so 5 >= 2 is true; "1.4.0" gives 1 and false; a
            // major part that is not a number throws NumberFormatException, which is caught below
            // as false.
            String majorVersion = StringsKt.split(playBillingLibraryVersion, new String[]{"."}, false, 0).get(0);
            return Integer.parseInt(majorVersion) >= 2;
        } catch (Exception ignored) {
            return false;
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
        }
        return false;
    }
}
