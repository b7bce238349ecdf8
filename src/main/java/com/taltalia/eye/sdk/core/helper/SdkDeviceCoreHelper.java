/*
 * Builds the account's device list lazily. queryDeviceList wraps the work in
 * Observable.fromCallable, so nothing runs until something subscribes, and each subscription runs
 * it again. loadFromCloud gathers the account's own devices first and then the shares to it.
 * toDevice maps each cloud record to a Device with channels, online state and alarm-push switches.
 * The finished list replaces DeviceManager's devices before the P2P status query starts.
 */
package com.taltalia.eye.sdk.core.helper;

import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.alarm.QvAlarmApi;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.userauth.QvUserAuthApi;
import com.taltalia.qvweb.userauth.bean.QvShareInfo;
import com.taltalia.qvweb.userauth.bean.QvUserInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** Loads the signed-in account's devices from the cloud into {@link DeviceManager}. */
public final class SdkDeviceCoreHelper {

    private static final SdkDeviceCoreHelper INSTANCE = new SdkDeviceCoreHelper();

    private SdkDeviceCoreHelper() {
    }

    public static SdkDeviceCoreHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Emits the account's devices: own ones and those shared to it (waiting and accepted), after
     * filling DeviceManager with them. Signed out: an empty list with QvUserAuthApi.ERR_NOT_LOGIN.
     *
     * @param fromCache       true: emit the registered devices without asking the cloud, when
     *                        there are any
     * @param skipStatusQuery true: don't start the P2P online-state query of the devices
     *                        (its results reach QvCore's online listeners)
     */
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean fromCache, boolean skipStatusQuery) {
        // The login check and the cloud calls happen at subscription, on the subscriber's
        // scheduler, not when this method is called.
        return Observable.fromCallable(() -> {
            if (!UserHelper.getInstance().isLogin()) {
                return new AppComResult<List<Device>>(QvUserAuthApi.ERR_NOT_LOGIN, new ArrayList<>());
            }
            // An empty registered list falls through to the cloud even when fromCache is true. The
            // cached result is a copy, so changing it leaves DeviceManager's list alone.
            if (fromCache && !DeviceManager.getDeviceList().isEmpty()) {
                return new AppComResult<List<Device>>(AppComResult.RET_OK, new ArrayList<>(DeviceManager.getDeviceList()));
            }
            List<Device> devices = loadFromCloud();
            // Replaces the registered list even when the cloud returns nothing, so a signed-in
            // account with no devices ends with an empty DeviceManager.
            DeviceManager.setDeviceList(devices);
            if (!skipStatusQuery && !devices.isEmpty()) {
                // Holds one cid per device in list order: own devices first, then shared ones.
                String[] uids = new String[devices.size()];
                for (int i = 0; i < uids.length; i++) {
                    uids[i] = devices.get(i).getCid();
                }
                SDKVariates.getP2PManager().addDeviceListStatusQuery(uids);
            }
            return new AppComResult<List<Device>>(AppComResult.RET_OK, devices);
        });
    }

    private static List<Device> loadFromCloud() {
        QvUserAuthApi api = QvUserAuthApi.getInstance();
        QvUserInfo me = api.getCurrentAccount();
        List<Device> out = new ArrayList<>();
        // With no current account the list stays empty, and it still replaces DeviceManager's
        // devices.
        if (me == null) {
            return out;
        }
        for (QvDeviceAllInfo d : api.getOwnDevices()) {
            Device dev = toDevice(d);
            // Own devices carry the signed-in user's id, while shared devices below carry the
            // sharer's id.
            dev.setAccountId(me.userId);
            dev.setQueryConfigAbilityInfo(true);
            out.add(dev);
        }
        for (QvShareInfo s : api.getSharesToMe()) {
            QvDeviceAllInfo d = api.getDeviceAllInfo(s.uid);
            // A share whose device info comes back null is skipped without any report.
            if (d == null) {
                continue;
            }
            Device dev = toDevice(d);
            QvUserInfo from = api.findAccountById(s.from);
            dev.setShareDevice(true);
            dev.setShareStatus(s.status);
            dev.setAccountId(s.from);
            // The memo name falls back step by step: the sharer's nickname when it is non-empty,
            // then their account name, then the raw sharer id when no account is found. Example: a
            // nickname of "" with account "acc1" gives "acc1".
            dev.setMemoName(from == null ? s.from
                    : (from.nickname != null && !from.nickname.isEmpty() ? from.nickname : from.account));
            dev.setPermission(s.permission);
            dev.shareConfigParam = new ShareConfigParam(s.permission, s.periods, s.weekdays);
            out.add(dev);
        }
        return out;
    }

    private static Device toDevice(QvDeviceAllInfo d) {
        Device dev = new Device();
        dev.setCid(d.uid);
        dev.setDeviceName(d.name);
        dev.setDeviceCategory(d.category);
        dev.setHsCloudDevice(d.hsCloud);
        // Online state is read from native state at mapping time, and any value above zero counts
        // as online.
        dev.setOnline(QvJniApi.devStateQuery(d.uid) > 0);
        for (QvDeviceAllInfo.Channel c : d.channels) {
            dev.addChannel(c.no, c.name, c.fishEye);
        }
        QvAlarmApi alarms = QvAlarmApi.getInstance();
        // -1 asks for the device-level switch; after that, each sub channel gets its own switch,
        // looked up by its id.
        dev.setAlarmOpenSwitch(alarms.isAlarmPushOn(dev.getCid(), -1));
        for (SubChannel s : dev.getSubChannelList()) {
            s.setAlarmOpenSwitch(alarms.isAlarmPushOn(dev.getCid(), s.getId()));
        }
        return dev;
    }
}
