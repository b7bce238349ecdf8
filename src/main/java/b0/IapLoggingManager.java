package b0;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.internal.m_2;
import com.facebook.o_2;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.StringsKt;

/**
 * Holds one process-wide flag; enable() turns it on and nothing in this class turns it off.
 */
public final class IapLoggingManager {

    public static final IapLoggingManager INSTANCE = new IapLoggingManager();

    private static final AtomicBoolean enabled = new AtomicBoolean(false);

    private IapLoggingManager() {}

    public static final void enable() {
        if (q0.a_2.d(IapLoggingManager.class)) {
            return;
        }
        try {
            // Must be set before the call below, or logIfEnabled fails its flag check and does
            // nothing.
            enabled.set(true);
            logIfEnabled();
        } catch (Throwable e) {
            q0.a_2.b(e, IapLoggingManager.class);
        }
    }

    public static final void logIfEnabled() {
        if (q0.a_2.d(IapLoggingManager.class)) {
            return;
        }
        try {
            if (enabled.get()) {
                // Both the manifest version check and m_2.g must pass; otherwise the a_2 path
                // runs.
                if (INSTANCE.hasBillingClientV2() && m_2.g(m_2.b_2.IapLoggingLib2)) {
                    b_2.c(o_2.f());
                } else {
                    a_2.g();
                }
            }
        } catch (Throwable e) {
            q0.a_2.b(e, IapLoggingManager.class);
        }
    }

    // True when the Play Billing library declared in the manifest meta-data has major version 2 or later
    private final boolean hasBillingClientV2() {
        if (q0.a_2.d(this)) {
            return false;
        }
        try {
            Context appContext = o_2.f();
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

            if (info == null) {
                return false;
            }
            // metaData is null when the manifest declares no meta-data; the resulting
            // NullPointerException lands in the Exception catch.
            String playBillingLibraryVersion = info.metaData.getString("com.google.android.play.billingclient.version");

            if (playBillingLibraryVersion == null) {
                return false;
            }
            String majorVersion = StringsKt.g0(playBillingLibraryVersion, new String[]{"."}, false, 3, 2, null).get(0);
            // Only element 0 is parsed; a non-numeric value throws NumberFormatException, which
            // yields false.
            return Integer.parseInt(majorVersion) >= 2;
        } catch (Exception ignored) {
            return false;
        } catch (Throwable e) {
            q0.a_2.b(e, this);
        }
        return false;
    }
}
