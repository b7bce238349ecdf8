package com.taltalia.eye.publico.version;

import android.content.Context;
import android.content.pm.PackageManager;

import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.qvweb.userauth.QvUserAuthApi;
import com.taltalia.qvweb.userauth.bean.QvAppVersionInfo;

/** Compares the app's version with the newest one the cloud offers. */
public final class AppVersionManager {

    /** A newer version exists. forceUpGrade 1 = the update is required. */
    public interface NewVersionCallback {
        void onNewVersion(int forceUpGrade, String updateURL, String version, String desc);
    }

    private static final AppVersionManager INSTANCE = new AppVersionManager();

    private AppVersionManager() {
    }

    public static AppVersionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls back only when the cloud's version is newer than the installed one; the answer is
     * kept as SpUtil's need-update flag.
     */
    public void checkNewVersion(NewVersionCallback callback) {
        String current = getAppVersion();
        QvAppVersionInfo latest = QvUserAuthApi.getInstance().getAppVersion();
        if (current == null || latest == null || latest.version == null) {
            return;
        }
        boolean newer = compareVersions(latest.version, current) > 0;
        SpUtil.getInstance().setNeedUpdate(newer);
        if (newer) {
            callback.onNewVersion(latest.forceUpgrade, latest.url, latest.version, latest.desc);
        }
    }

    /** versionName of the installed app, or null when unknown (before SdkManager.init). */
    public String getAppVersion() {
        Context ctx = SdkManager.getInstance().getContext();
        if (ctx == null) {
            return null;
        }
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Compares dotted versions numerically ("1.10.0" &gt; "1.9"); non-digits are ignored. */
    public static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
