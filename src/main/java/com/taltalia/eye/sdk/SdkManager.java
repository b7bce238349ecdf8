package com.taltalia.eye.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.helper.UserHelper;

/**
 * Start-up of the device/cloud SDK and the stored sign-in. The stored account and password live in
 * AppInfo.
 */
public final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private volatile boolean initState;
    private Context context;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** False until {@link #init} has run (tells a cold start from a warm one). */
    public boolean isInitState() {
        return initState;
    }

    /** Starts the SDK with the application context; repeated calls do nothing. */
    public synchronized void init(Context ctx) {
        if (initState) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        initState = true;
    }

    /** The context given to {@link #init}, or null before it. */
    public Context getContext() {
        return context;
    }

    /** Signs in with the stored account; true when signed in afterwards. */
    public boolean autoLogin() {
        if (!initState) {
            return false;
        }
        String account = AppInfo.getInstance().getAccount();
        String password = AppInfo.getInstance().getPassword();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return false;
        }
        return UserHelper.getInstance().login(account, password, null) == 0;
    }

    /** After the app lock was passed: signs in with the stored account unless signed in already. */
    public void passwordProtectToLogin() {
        if (!UserHelper.getInstance().isLogin()) {
            autoLogin();
        }
    }

    /** Stores the sign-in used by {@link #autoLogin}. */
    public void saveLogin(String account, String password) {
        if (context == null) {
            return;
        }
        AppInfo.getInstance().setAccount(account);
        AppInfo.getInstance().updatePassword(password);
    }

    /** Forgets the stored password (the account name stays for the login screen). */
    public void clearStoredPassword() {
        if (context == null) {
            return;
        }
        AppInfo.getInstance().updatePassword("");
    }

}
