package com.taltalia.eye.publico.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.taltalia.publico.utils.QvBluetoothHelper;
import com.taltalia.qvlib.util.QvToastUtil;

/** App-level helpers; holds the application context for the util classes of this package. */
public class AppUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private AppUtils() {
    }

    /**
     * Call first in Application.onCreate: keeps the application context for SpUtil, SpDeviceUtil,
     * ToastUtils, AppVariate paths and AppInfo, and hands it to QvToastUtil and QvBluetoothHelper.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        QvToastUtil.init(appContext);
        QvBluetoothHelper.getInstance().init(appContext);
    }

    /** The application context; falls back to the running Application if init was not called. */
    public static Context getAppContext() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) appContext = (Context) app;
            } catch (Exception ignored) {
            }
            if (appContext == null) {
                throw new IllegalStateException("AppUtils.init(context) has not been called");
            }
        }
        return appContext;
    }

    /** True on foldable phones (the device reports a hinge-angle sensor). */
    public static boolean isFoldScreenModel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false;
        try {
            return getAppContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
