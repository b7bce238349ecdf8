/*
 * Passes each add-status call straight through to one backend and returns its result unchanged,
 * with no caching or state.
 */
package com.taltalia.eye.device.add.ui.model;

import com.taltalia.eye.device.add.ui.contract.DeviceAddStatusQueryContract;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.userauth.QvUserAuthApi;

/** The add-status step's calls: bind state and binding go to the cloud, login to the device. */
public class DeviceAddStatusQueryModel implements DeviceAddStatusQueryContract.Model {

    @Override
    public QvUserAuthApi.DeviceBindStatus queryBindStatus(String uid) {
        return QvUserAuthApi.getInstance().queryDeviceBindStatus(uid);
    }

    @Override
    public int bind(String uid, String username, String password) {
        // Results are QvUserAuthApi codes, which the presenter compares with RET_OK and its error
        // constants.
        return QvUserAuthApi.getInstance().bindDevice(uid, username, password);
    }

    @Override
    public int bind(String uid, String username, String password, String name) {
        return QvUserAuthApi.getInstance().bindDevice(uid, username, password, name);
    }

    @Override
    public int login(String uid, String username, String password) {
        // Returns a QvJniApi code, not a QvUserAuthApi one; the presenter compares it with
        // QvJniApi.RET_OK and ERR_PASSWORD.
        return QvJniApi.devLogin(uid, username, password);
    }
}
