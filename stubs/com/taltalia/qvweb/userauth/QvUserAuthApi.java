// Stand-in for the cloud web API client's account/device/share/device-add calls (the real client and its
// server can't be had here). It works on the state of CloudStandIn.
package com.taltalia.qvweb.userauth;

import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;
import com.taltalia.qvweb.userauth.bean.QvAppVersionInfo;
import com.taltalia.qvweb.userauth.bean.QvShareInfo;
import com.taltalia.qvweb.userauth.bean.QvUserInfo;
import com.taltalia.qvweb.userauth.bean.json.request.ShareDeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Account, device list, share and app-version calls against {@link CloudStandIn}. Calls run at
 * once on the caller's thread; callbacks get 0 for success or one of the ERR_* codes.
 */
public final class QvUserAuthApi {

    public static final int RET_OK = 0;
    /** Wrong account or password. */
    public static final int ERR_ACCOUNT_OR_PASSWORD = -20001;
    /** The call needs a signed-in account. */
    public static final int ERR_NOT_LOGIN = -20002;
    /** No share of that device to the signed-in account. */
    public static final int ERR_NO_SUCH_SHARE = -20003;
    /** The cloud failed to answer (server error). */
    public static final int ERR_SERVICE = -20004;
    /** The cloud knows no device with that uid. */
    public static final int ERR_NO_SUCH_DEVICE = -20005;
    /** The device is bound to another account. */
    public static final int ERR_DEVICE_BOUND = -20006;
    /** The device's password does not match. */
    public static final int ERR_DEVICE_PASSWORD = -20007;
    /** The device could not be reached. */
    public static final int ERR_DEVICE_UNREACHABLE = -20008;
    /** The device is bound to the signed-in account already. */
    public static final int ERR_DEVICE_ADDED = -20009;

    /** What the cloud knows of a device about to be added. */
    public static final class DeviceBindStatus {
        /** RET_OK, or ERR_SERVICE / ERR_NO_SUCH_DEVICE / ERR_NOT_LOGIN (then the rest is unset). */
        public int ret;
        public boolean boundToMe;
        public boolean boundToOther;
        /** Nickname (else account) of the account it is bound to, or null. */
        public String ownerName;
        public boolean online;
        public boolean everOnline;
        public boolean wifiConfig;
        public boolean directAdd;
        public boolean accessAdd;
        /** The owner's access switch (1: on, the device may be added by hand), 0 when it has none. */
        public int accessSwitch;
    }

    /** A value the server refuses (empty, too long, or a name already taken). */
    public static final int ERR_INVALID_VALUE = -20010;
    /** Longest nickname the server takes, in UTF-8 bytes. */
    public static final int NICKNAME_MAX_BYTES = 60;

    /** Result of a call: 0 = success, else an ERR_* code. */
    public interface ResultCallback {
        void onResult(int errorCode);
    }

    private static final QvUserAuthApi INSTANCE = new QvUserAuthApi();

    private QvUserAuthApi() {
    }

    public static QvUserAuthApi getInstance() {
        return INSTANCE;
    }

    private CloudStandIn cloud() {
        return CloudStandIn.getInstance();
    }

    /** Signs in; returns RET_OK or ERR_ACCOUNT_OR_PASSWORD. */
    public int login(String account, String password) {
        return cloud().login(account, password) != null ? RET_OK : ERR_ACCOUNT_OR_PASSWORD;
    }

    public void logout() {
        cloud().logout();
    }

    /**
     * Visitor sign-in with the stored visitor name and password; empty name = make a new visitor
     * account. Returns the signed-in account, or null.
     */
    public QvUserInfo visitorLogin(String name, String password) {
        return toUserInfo(cloud().visitorLogin(name, password));
    }

    /** Registers account (a signed-in visitor is upgraded); RET_OK or ERR_INVALID_VALUE. */
    public int register(String account, String password) {
        if (account == null || account.trim().isEmpty() || password == null || password.isEmpty()) {
            return ERR_INVALID_VALUE;
        }
        return cloud().register(account.trim(), password) ? RET_OK : ERR_INVALID_VALUE;
    }

    /** Sets the nickname: not empty, at most NICKNAME_MAX_BYTES UTF-8 bytes, no '<' or '>'. */
    public int modifyNickName(String nickname) {
        if (nickname == null || nickname.trim().isEmpty()
                || nickname.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > NICKNAME_MAX_BYTES
                || nickname.contains("<") || nickname.contains(">")) {
            return ERR_INVALID_VALUE;
        }
        return cloud().setNickName(nickname) ? RET_OK : ERR_NOT_LOGIN;
    }

    /** Changes the account password; ERR_ACCOUNT_OR_PASSWORD when old is wrong. */
    public int modifyPassword(String oldPassword, String newPassword) {
        if (cloud().getCurrentAccount() == null) {
            return ERR_NOT_LOGIN;
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return ERR_INVALID_VALUE;
        }
        return cloud().changePassword(oldPassword, newPassword) ? RET_OK : ERR_ACCOUNT_OR_PASSWORD;
    }

    /** Deletes the signed-in account for good. */
    public int deleteAccount() {
        return cloud().deleteAccount() ? RET_OK : ERR_NOT_LOGIN;
    }

    /** The signed-in account, or null. */
    public QvUserInfo getCurrentAccount() {
        return toUserInfo(cloud().getCurrentAccount());
    }

    public QvUserInfo findAccountById(String userId) {
        return toUserInfo(accountById(userId));
    }

    private CloudData.Account accountById(String userId) {
        for (CloudData.Account a : cloud().getData().accounts) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private static QvUserInfo toUserInfo(CloudData.Account a) {
        if (a == null) {
            return null;
        }
        QvUserInfo info = new QvUserInfo();
        info.userId = a.userId;
        info.account = a.account;
        info.nickname = a.nickname;
        info.password = a.password;
        return info;
    }

    /** Devices bound to the signed-in account (empty when nobody is signed in). */
    public List<QvDeviceAllInfo> getOwnDevices() {
        List<QvDeviceAllInfo> out = new ArrayList<>();
        CloudData.Account me = cloud().getCurrentAccount();
        if (me == null) {
            return out;
        }
        synchronized (cloud()) {
            for (CloudData.Device d : cloud().getData().devices) {
                if (me.userId.equals(d.owner)) {
                    out.add(toDeviceInfo(d));
                }
            }
        }
        return out;
    }

    /** Shares made to the signed-in account, waiting (status 0) and accepted (status 1). */
    public List<QvShareInfo> getSharesToMe() {
        List<QvShareInfo> out = new ArrayList<>();
        CloudData.Account me = cloud().getCurrentAccount();
        if (me == null) {
            return out;
        }
        synchronized (cloud()) {
            for (CloudData.Share s : cloud().getData().shares) {
                if (me.userId.equals(s.to)) {
                    QvShareInfo info = new QvShareInfo();
                    info.uid = s.uid;
                    info.from = s.from;
                    info.status = s.status;
                    info.permission = s.permission;
                    info.periods = s.periods;
                    info.weekdays = s.weekdays;
                    out.add(info);
                }
            }
        }
        return out;
    }

    /** Accepts (status 1, the device joins the account) or refuses (the share is removed). */
    public void setDeviceShareStatus(String deviceId, boolean accept, ResultCallback callback) {
        callback.onResult(applyShareStatus(deviceId, accept));
    }

    /** Applies {@link #setDeviceShareStatus} to every entry (shareaudit 1 accepts, 0 refuses). */
    public void setDeviceListShareStatus(List<ShareDeviceInfo> infos, ResultCallback callback) {
        int ret = RET_OK;
        for (ShareDeviceInfo info : infos) {
            int r = applyShareStatus(info.getDeviceId(), info.getShareaudit() == 1);
            if (r != RET_OK) {
                ret = r;
            }
        }
        callback.onResult(ret);
    }

    /**
     * Accepts the open share with the code from the owner account: it becomes this account's.
     * The owner can't take its own share (ERR_DEVICE_ADDED).
     */
    public void acceptShareCode(String ownerAccount, String code, ResultCallback callback) {
        CloudData.Account me = cloud().getCurrentAccount();
        CloudData.Account owner = cloud().findAccount(ownerAccount);
        if (me == null) {
            callback.onResult(ERR_NOT_LOGIN);
            return;
        }
        synchronized (cloud()) {
            for (CloudData.Share s : cloud().getData().shares) {
                if (owner != null && owner.userId.equals(s.from) && s.to == null && code != null && code.equals(s.code)) {
                    if (me.userId.equals(s.from)) {
                        callback.onResult(ERR_DEVICE_ADDED);
                        return;
                    }
                    s.to = me.userId;
                    s.status = 1;
                    callback.onResult(RET_OK);
                    return;
                }
            }
        }
        callback.onResult(ERR_NO_SUCH_SHARE);
    }

    private int applyShareStatus(String deviceId, boolean accept) {
        CloudData.Account me = cloud().getCurrentAccount();
        if (me == null) {
            return ERR_NOT_LOGIN;
        }
        synchronized (cloud()) {
            Iterator<CloudData.Share> it = cloud().getData().shares.iterator();
            while (it.hasNext()) {
                CloudData.Share s = it.next();
                if (me.userId.equals(s.to) && s.uid.equals(deviceId)) {
                    if (accept) {
                        s.status = 1;
                    } else {
                        it.remove();
                    }
                    return RET_OK;
                }
            }
        }
        return ERR_NO_SUCH_SHARE;
    }

    /**
     * Bind state and online state of a device for the add flow. A device with queryFailures left
     * uses one up and answers ERR_SERVICE.
     */
    public DeviceBindStatus queryDeviceBindStatus(String uid) {
        DeviceBindStatus st = new DeviceBindStatus();
        CloudData.Account me = cloud().getCurrentAccount();
        synchronized (cloud()) {
            CloudData.Device d = uid == null ? null : cloud().findDevice(uid);
            if (me == null) {
                st.ret = ERR_NOT_LOGIN;
            } else if (d == null) {
                st.ret = ERR_NO_SUCH_DEVICE;
            } else if (d.queryFailures > 0) {
                d.queryFailures--;
                st.ret = ERR_SERVICE;
            } else {
                st.ret = RET_OK;
                st.boundToMe = me.userId.equals(d.owner);
                st.boundToOther = d.owner != null && !st.boundToMe;
                if (d.owner != null) {
                    CloudData.Account owner = accountById(d.owner);
                    st.ownerName = owner == null ? null
                            : (owner.nickname != null && !owner.nickname.isEmpty() ? owner.nickname : owner.account);
                }
                st.online = d.online && d.everOnline;
                st.everOnline = d.everOnline;
                st.wifiConfig = d.wifiConfig;
                st.directAdd = d.directAdd;
                st.accessAdd = d.accessAdd;
                st.accessSwitch = d.accessSwitch;
            }
        }
        return st;
    }

    /**
     * Binds a device to the signed-in account. The cloud asks an online device to check the
     * password, so it must be reachable; an offline device that has been online is bound on the
     * account's word (the offline add), and a device never online is refused. A device bound to another account moves over
     * only while its access switch is on.
     */
    public int bindDevice(String uid, String username, String password) {
        return bindDevice(uid, username, password, null);
    }

    /** As {@link #bindDevice(String, String, String)}, naming the device (unless name is null). */
    public int bindDevice(String uid, String username, String password, String name) {
        CloudData.Account me = cloud().getCurrentAccount();
        if (me == null) {
            return ERR_NOT_LOGIN;
        }
        synchronized (cloud()) {
            CloudData.Device d = uid == null ? null : cloud().findDevice(uid);
            if (d == null) {
                return ERR_NO_SUCH_DEVICE;
            }
            if (me.userId.equals(d.owner)) {
                return ERR_DEVICE_ADDED;
            }
            if (d.owner != null && d.accessSwitch != 1) {
                return ERR_DEVICE_BOUND;
            }
            if (!d.everOnline || d.online && !d.reachable) {
                return ERR_DEVICE_UNREACHABLE;
            }
            if (d.online && (!d.username.equals(username) || !d.password.equals(password == null ? "" : password))) {
                return ERR_DEVICE_PASSWORD;
            }
            d.owner = me.userId;
            if (name != null) {
                d.name = name;
            }
            return RET_OK;
        }
    }

    /** Details of a device the signed-in account has or is shared, or null. */
    public QvDeviceAllInfo getDeviceAllInfo(String uid) {
        CloudData.Device d = uid == null ? null : cloud().findDevice(uid);
        if (d == null || cloud().getCurrentAccount() == null) {
            return null;
        }
        return toDeviceInfo(d);
    }

    private static QvDeviceAllInfo toDeviceInfo(CloudData.Device d) {
        QvDeviceAllInfo info = new QvDeviceAllInfo();
        info.uid = d.uid;
        info.name = d.name;
        info.category = d.category;
        info.hsCloud = d.hsCloud;
        info.channelCount = d.channels.size();
        for (CloudData.Channel c : d.channels) {
            QvDeviceAllInfo.Channel ch = new QvDeviceAllInfo.Channel();
            ch.no = c.no;
            ch.name = c.name;
            ch.fishEye = c.fishEye;
            info.channels.add(ch);
        }
        info.online = d.online;
        return info;
    }

    /** The newest app version the cloud offers, or null. */
    public QvAppVersionInfo getAppVersion() {
        CloudData.AppVersion v = cloud().getData().appVersion;
        if (v == null) {
            return null;
        }
        QvAppVersionInfo info = new QvAppVersionInfo();
        info.version = v.version;
        info.forceUpgrade = v.forceUpgrade;
        info.url = v.url;
        info.desc = v.desc;
        return info;
    }
}
