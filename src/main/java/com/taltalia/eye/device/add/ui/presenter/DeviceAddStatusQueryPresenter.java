/*
 * Turns the bind-status reply and the stored add type into a view outcome, and drives login and
 * binding for the device being added. Every public method first checks that the view is attached,
 * because the device info itself is read from the view on each use. The model calls return their
 * results directly, and the methods chain. connectDevice continues into bindDevice, and bindDevice
 * and setAddType can call back into queryStatus.
 */
package com.taltalia.eye.device.add.ui.presenter;

import android.content.Intent;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo;
import com.taltalia.eye.device.add.ui.contract.DeviceAddStatusQueryContract;
import com.taltalia.eye.device.add.ui.model.DeviceAddStatusQueryModel;
import com.taltalia.eye.device.add.ui.view.DeviceAddTypeActivity;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.userauth.QvUserAuthApi;

/**
 * Decides the add-status outcome. The cloud tells whether the device is bound (to this account
 * or another, and then whether its access switch lets it be added by hand), added through the add
 * form (directly or with access add), online, ever online and Wi-Fi configurable; the chosen add
 * type then picks the way:
 * network (add now), Bluetooth (hand over to network set-up) or hotspot (not supported).
 */
public class DeviceAddStatusQueryPresenter extends BasePresenter<DeviceAddStatusQueryModel, DeviceAddStatusQueryContract.View>
        implements DeviceAddStatusQueryContract.Presenter {

    /** Request code of the add-type chooser; its result carries extra "type_add". */
    public static final int REQUEST_ADD_TYPE = 0;

    public DeviceAddStatusQueryPresenter(DeviceAddStatusQueryModel model, DeviceAddStatusQueryContract.View view) {
        super(model, view);
    }

    /**
     * Reads the info from the view each time, so a password stored by bindDevice is seen by later
     * calls.
     */
    private DeviceBindQrCodeInfo info() {
        return getV().getDeviceAddInfo();
    }

    @Override
    public void queryStatus() {
        if (!isViewAttached()) {
            return;
        }
        getV().showQuerying();
        // The branches below run in priority order: an unknown device and a failed query first,
        // then the bound states, then the add-form flags, then the online state.
        QvUserAuthApi.DeviceBindStatus st = getM().queryBindStatus(info().getUid());
        if (st.ret == QvUserAuthApi.ERR_NO_SUCH_DEVICE) {
            // The cloud never heard of the device: it was never online.
            getV().showDeviceNeverOnline();
        } else if (st.ret != QvUserAuthApi.RET_OK) {
            getV().showQueryFail();
        } else if (st.boundToMe) {
            getV().showDeviceAdded();
        } else if (st.boundToOther) {
            // Example: a device bound to another account with accessSwitch 2 shows the switch
            // status with the owner's name; accessSwitch 0 shows the plain bound page.
            if (st.accessSwitch != 0) {
                // The owner's access switch decides whether it may be added by hand.
                getV().showAccessSwitchStatus(st.accessSwitch, st.ownerName);
            } else {
                getV().showDeviceBound(false, st.ownerName, 0);
            }
        } else if (st.directAdd) {
            getV().showDirectAdd();
        } else if (st.accessAdd) {
            getV().showAccessAddAble();
        } else if (!st.everOnline) {
            getV().showDeviceNeverOnline();
        } else if (!st.online) {
            // An offline device is offered Bluetooth set-up only when its add type is
            // ADD_TYPE_BLE.
            getV().showDeviceOffline(addType() == DeviceConfigInfo.ADD_TYPE_BLE);
        } else if (addType() == DeviceConfigInfo.ADD_TYPE_NETWORK) {
            // An online network-type device goes to Wi-Fi set-up when the cloud allows it, and
            // otherwise straight to adding.
            if (st.wifiConfig) {
                getV().showDeviceOnline(true);
            } else {
                getV().showDeviceAddAble();
            }
        } else {
            // The device is online but not of network type, so the add type picks the page
            // instead.
            setAddType();
        }
    }

    private int addType() {
        DeviceConfigInfo config = info().getDeviceConfigInfo();
        // Missing config info counts as a network add.
        return config == null ? DeviceConfigInfo.ADD_TYPE_NETWORK : config.getConfigDefault();
    }

    @Override
    public void setAddType() {
        if (!isViewAttached()) {
            return;
        }
        // Bluetooth opens the offline page with Bluetooth set-up, and hotspot opens the choice of
        // config way; any other type runs the status query again.
        switch (addType()) {
            case DeviceConfigInfo.ADD_TYPE_BLE:
                getV().showDeviceOffline(true);
                break;
            case DeviceConfigInfo.ADD_TYPE_AP:
                getV().showChooseConfigWay();
                break;
            default:
                queryStatus();
                break;
        }
    }

    @Override
    public void connectDevice(String password) {
        if (!isViewAttached()) {
            return;
        }
        // A null argument means the stored password. The password actually used is passed on to
        // bindDevice, which stores it.
        String pwd = password != null ? password : info().getPassword();
        int ret = getM().login(info().getUid(), info().getUsername(), pwd);
        if (ret == QvJniApi.RET_OK) {
            bindDevice(pwd);
        } else {
            // true only when the device reported ERR_PASSWORD; any other login failure shows the
            // generic failure.
            getV().showConnectDeviceFail(ret == QvJniApi.ERR_PASSWORD);
        }
    }

    @Override
    public void bindDevice(String password) {
        if (!isViewAttached()) {
            return;
        }
        // A non-null password overwrites the stored one before binding, even if the bind then
        // fails.
        if (password != null) {
            info().setPassword(password);
        }
        int ret = getM().bind(info().getUid(), info().getUsername(), info().getPassword());
        switch (ret) {
            case QvUserAuthApi.RET_OK:
                // A device without a password yet goes on to its set-up.
                getV().showBindSuccess(info().getPassword().isEmpty());
                break;
            case QvUserAuthApi.ERR_DEVICE_PASSWORD:
                getV().showPasswordError();
                break;
            case QvUserAuthApi.ERR_DEVICE_UNREACHABLE:
                getV().showConnectDeviceFail(false);
                break;
            case QvUserAuthApi.ERR_DEVICE_ADDED:
                getV().showDeviceAdded();
                break;
            case QvUserAuthApi.ERR_DEVICE_BOUND:
                // Querying again lets the status branches show the owner and the access switch.
                queryStatus();
                break;
            default:
                getV().showQueryFail();
                break;
        }
    }

    @Override
    public void checkDeviceAddType(boolean reset) {
        if (!isViewAttached()) {
            return;
        }
        if (reset) {
            Intent intent = new Intent(getV().getActivity(), DeviceAddTypeActivity.class);
            // The chooser is started from the view's activity, which receives its result under
            // REQUEST_ADD_TYPE.
            getV().getActivity().startActivityForResult(intent, REQUEST_ADD_TYPE);
        } else {
            setAddType();
        }
    }

    @Override
    public void multipleAddDevice(DeviceCard card) {
        if (!isViewAttached()) {
            return;
        }
        // Uses the card's own uid, login, password and name, not the stored info.
        int ret = getM().bind(card.getuId(), card.getUsername(), card.getPassword(), card.getDevName());
        if (ret == QvUserAuthApi.RET_OK) {
            getV().showAddDeviceSucceedView(card);
        } else if (ret == QvUserAuthApi.ERR_DEVICE_PASSWORD) {
            getV().showPasswordError();
        } else {
            getV().showQueryFail();
        }
    }
}
