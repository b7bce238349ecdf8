/*
 * Reads and writes the account id, account name and password in a private SharedPreferences file
 * through one lazily created instance bound to the application context. Getters return "" for keys
 * never written; writes use apply, so they reach disk in the background.
 */
package com.taltalia.eye.publico.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.eye.publico.util.AppUtils;

/** Stored login credentials (SharedPreferences "publico_app_info"). */
public class AppInfo {

    private static final String FILE = "publico_app_info";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";

    /**
     * volatile together with the double check in getInstance, so racing threads still build only
     * one instance.
     */
    private static volatile AppInfo instance;
    private final SharedPreferences sp;

    private AppInfo(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * AppUtils.getAppContext() must be ready by the first call, since the preferences file is
     * opened from it.
     */
    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) instance = new AppInfo(AppUtils.getAppContext());
            }
        }
        return instance;
    }

    public String getAccountId() {
        return sp.getString(KEY_ACCOUNT_ID, "");
    }

    public String getAccount() {
        return sp.getString(KEY_ACCOUNT, "");
    }

    public void setAccount(String account) {
        sp.edit().putString(KEY_ACCOUNT, account).apply();
    }

    public String getPassword() {
        return sp.getString(KEY_PASSWORD, "");
    }

    /** "" forgets the password (no automatic login next time). */
    public void updatePassword(String password) {
        sp.edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * All three keys go in one edit, so they are applied together.
     */
    public void updateAppInfo(String accountId, String account, String password) {
        sp.edit().putString(KEY_ACCOUNT_ID, accountId)
                .putString(KEY_ACCOUNT, account)
                .putString(KEY_PASSWORD, password)
                .apply();
    }
}
