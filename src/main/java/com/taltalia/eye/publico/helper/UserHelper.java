package com.taltalia.eye.publico.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.taltalia.core.R;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.dbHelper.DBManager;
import com.taltalia.eye.publico.dbHelper.DeviceCardInfo;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.event.MessageLoginOutEvent;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.push.PushHelper;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.qvweb.userauth.QvUserAuthApi;
import com.taltalia.qvweb.userauth.bean.QvUserInfo;
import com.taltalia.shadow.mqtt.QvMqttManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in state of the app: cloud login with account and password, logout, and the no-login
 * (visitor) session that shows the devices saved on this phone.
 */
public final class UserHelper {

    /** Result of a sign-in: 0 = success, else an error code (QvSdkErrorUtil gives its text). */
    public interface LoginCallback {
        void onLogin(int ret);
    }

    /** Result of a logout: 0 = success. */
    public interface LogoutCallback {
        void onLogout(int ret);
    }

    /** The no-login session is ready (ret 0). */
    public interface NoLoginCallback {
        void onComplete(int ret);
    }

    private static final UserHelper INSTANCE = new UserHelper();

    private volatile boolean login;
    private volatile boolean noLogin;
    private String account;
    private String userId;
    private String nickname;

    private UserHelper() {
    }

    public static UserHelper getInstance() {
        return INSTANCE;
    }

    /** True while a cloud account is signed in. */
    public boolean isLogin() {
        return login;
    }

    /** True while the no-login (visitor) session runs. */
    public boolean isNoLogin() {
        return noLogin;
    }

    /** Account name of the signed-in account, or null. */
    public String getAccount() {
        return account;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Signs in to the cloud. On success the login state is set, the account is stored for
     * auto-login and as the local login name, and the account's devices fill DeviceManager; on
     * failure the state is cleared. Returns the result code, which also goes to callback (may be
     * null).
     */
    public synchronized int login(String account, String password, LoginCallback callback) {
        QvUserAuthApi api = QvUserAuthApi.getInstance();
        int ret = api.login(account, password);
        if (ret == QvUserAuthApi.RET_OK) {
            QvUserInfo userInfo = api.getCurrentAccount();
            this.login = true;
            this.noLogin = false;
            SpUtil.getInstance().setIsVisitorLogin(false);
            this.account = userInfo.account;
            this.userId = userInfo.userId;
            this.nickname = userInfo.nickname;
            AppVariate.setLoginSuccess(true);
            AppVariate.getUser().setAccount(userInfo.account);
            AppVariate.getUser().setNickName(userInfo.nickname);
            Context pushContext = SdkManager.getInstance().getContext();
            if (pushContext != null) {
                PushHelper.startPushService(pushContext);
            }
            SdkManager.getInstance().saveLogin(account, password);
            Context ctx = SdkManager.getInstance().getContext();
            if (ctx != null) {
                DBManager.getInstance(ctx).setLoginName(account);
            }
            SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false).blockingFirst();
        } else {
            clearState();
        }
        if (callback != null) {
            callback.onLogin(ret);
        }
        return ret;
    }

    /**
     * Signs out of the cloud, forgets the stored password and the devices, posts
     * MessageLoginOutEvent and MessageLoginChangeEvent; callback gets 0.
     */
    public synchronized void logout(LogoutCallback callback) {
        QvMqttManager.INSTANCE.unInitMqtt();
        QvUserAuthApi.getInstance().logout();
        clearState();
        SdkManager.getInstance().clearStoredPassword();
        DeviceManager.clear();
        EventBus.getDefault().post(new MessageLoginOutEvent());
        EventBus.getDefault().post(new MessageLoginChangeEvent());
        if (callback != null) {
            callback.onLogout(QvUserAuthApi.RET_OK);
        }
    }

    /**
     * In merged visitor mode (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) the no-login session is a
     * cloud visitor sign-in: the stored visitor account, or a new one the cloud makes; the
     * callback gets 0 or an error code. Otherwise it starts the local no-login session: no cloud account, DeviceManager holds the devices saved on this
     * phone. When the session runs already and reload is false, only the callback runs.
     */
    public synchronized void noLoginInit(boolean reload, NoLoginCallback callback) {
        if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            int ret = login && SpUtil.getInstance().isVisitorLogin() && !reload ? QvUserAuthApi.RET_OK : visitorLogin();
            if (callback != null) {
                callback.onComplete(ret);
            }
            return;
        }
        if (!noLogin || reload) {
            if (login) {
                QvUserAuthApi.getInstance().logout();
                clearState();
            }
            noLogin = true;
            List<Device> local = new ArrayList<>();
            Context ctx = SdkManager.getInstance().getContext();
            if (ctx != null) {
                for (DeviceCardInfo info : DBManager.getInstance(ctx).query()) {
                    Device d = new Device();
                    d.setCid(info.getUId());
                    d.setDeviceName(TextUtils.isEmpty(info.getDevName()) ? info.getUId() : info.getDevName());
                    d.setDeviceCategory(info.getDeviceCategory());
                    for (int ch = 1; ch <= Math.max(1, info.getChannelNum()); ch++) {
                        d.addChannel(ch, d.getDeviceName() + " " + ch, false);
                    }
                    local.add(d);
                }
            }
            DeviceManager.setDeviceList(local);
        }
        if (callback != null) {
            callback.onComplete(QvUserAuthApi.RET_OK);
        }
    }

    private int visitorLogin() {
        com.taltalia.qvweb.publico.utils.SpUtil webSp = com.taltalia.qvweb.publico.utils.SpUtil.getInstance();
        QvUserAuthApi api = QvUserAuthApi.getInstance();
        QvUserInfo userInfo = api.visitorLogin(webSp.getNoLoginUserName(), webSp.getNoLoginPassword());
        if (userInfo == null) {
            userInfo = api.visitorLogin("", "");
        }
        if (userInfo == null) {
            clearState();
            return QvUserAuthApi.ERR_ACCOUNT_OR_PASSWORD;
        }
        webSp.setNoLoginUserName(userInfo.account);
        webSp.setNoLoginPassword(userInfo.password);
        login = true;
        noLogin = false;
        account = userInfo.account;
        userId = userInfo.userId;
        nickname = userInfo.nickname;
        AppVariate.setLoginSuccess(true);
        AppVariate.getUser().setAccount(userInfo.account);
        AppVariate.getUser().setNickName(userInfo.nickname);
        SpUtil.getInstance().setIsVisitorLogin(true);
        return QvUserAuthApi.RET_OK;
    }

    /** Asks the user to confirm, then logs out; callback gets the logout result. */
    public void showConfirmLogoutDialog(Fragment fragment, LogoutCallback callback) {
        Context ctx = fragment.getContext();
        if (ctx == null) {
            return;
        }
        new AlertDialog.Builder(ctx)
                .setMessage(R.string.devices_logout_confirm)
                .setPositiveButton(R.string.devices_ok, (d, w) -> logout(callback))
                .setNegativeButton(R.string.devices_cancel, null)
                .show();
    }

    private void clearState() {
        AppVariate.setLoginSuccess(false);
        SpUtil.getInstance().setIsVisitorLogin(false);
        AppVariate.getUser().setAccount(null);
        AppVariate.getUser().setNickName(null);
        login = false;
        account = null;
        userId = null;
        nickname = null;
    }
}
