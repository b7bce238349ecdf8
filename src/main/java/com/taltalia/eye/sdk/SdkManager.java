package com.taltalia.eye.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.helper.UserHelper;

/**
 * Start-up of the device/cloud SDK and the stored sign-in. The stored account and password live in
 * AppInfo; the system property {@value #LOGIN_PROPERTY} ("account:password") pre-sets
 * them when {@link #init} runs.
 */
public final class SdkManager {

    public static final String LOGIN_PROPERTY = "taltalia.login";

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
        String preset = System.getProperty(LOGIN_PROPERTY);
        if (!TextUtils.isEmpty(preset) && preset.indexOf(':') > 0) {
            int i = preset.indexOf(':');
            saveLogin(preset.substring(0, i), preset.substring(i + 1));
        }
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

    /** The stored account name, or "". */
    public String getStoredAccount() {
        return context == null ? "" : AppInfo.getInstance().getAccount();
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
