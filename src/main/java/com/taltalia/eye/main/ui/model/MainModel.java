/*
 * Implements the main screen's Model as thin pass-throughs. Online listeners go to QvCore, bind
 * state goes to the local database, share answers go to QvUserAuthApi, and the user comes from
 * AppVariate. The class holds no fields, so each call uses those singletons as they stand.
 */
package com.taltalia.eye.main.ui.model;

import com.taltalia.core.QvCore;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.main.ui.contract.MainContract;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.dbHelper.DBManager;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.userauth.QvUserAuthApi;
import com.taltalia.qvweb.userauth.bean.json.request.ShareDeviceInfo;

import java.util.List;

public class MainModel implements MainContract.Model {

    @Override
    public void addDeviceOnlineStatusListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        QvCore.getInstance().addOnlineListener(listener);
    }

    /** A saved device answered online: it counts as bound on this phone. */
    @Override
    public void addDevice(DeviceCard deviceCard) {
        // This writes bind state 1 for the card's uId; a null card throws here.
        DBManager.getInstance(QvBaseApp.getInstance()).updateDeviceBindState(1, deviceCard.getuId());
    }

    @Override
    public void setDeviceListShareStatus(List<ShareDeviceInfo> infos, MainContract.ResultCallback callback) {
        // callback::onResult is bound at once, so a null callback throws before the cloud call is
        // made.
        QvUserAuthApi.getInstance().setDeviceListShareStatus(infos, callback::onResult);
    }

    @Override
    public void setDeviceShareStatus(String deviceId, boolean accept, MainContract.ResultCallback callback) {
        QvUserAuthApi.getInstance().setDeviceShareStatus(deviceId, accept, callback::onResult);
    }

    @Override
    public User getUser() {
        return AppVariate.getUser();
    }
}
