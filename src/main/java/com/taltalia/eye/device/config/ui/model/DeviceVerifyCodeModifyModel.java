package com.taltalia.eye.device.config.ui.model;

import com.taltalia.eye.device.config.ui.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.qvplayer.jni.QvJniApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Password changes go to the device (as user "admin"). A device that took a new password comes
 * back with it, which is announced as a MessageDeviceChangeEvent.
 */
public class DeviceVerifyCodeModifyModel implements DeviceVerificationCodeModifyContract.Model {

    private static final String USERNAME = "admin";

    @Override
    public int modifyPassword(String uid, String oldPwd, String newPwd) {
        return announce(uid, QvJniApi.devModifyPassword(uid, USERNAME, oldPwd, newPwd));
    }

    @Override
    public int initPassword(String uid, String newPwd) {
        return announce(uid, QvJniApi.devInitPassword(uid, newPwd));
    }

    private static int announce(String uid, int ret) {
        if (ret == QvJniApi.RET_OK) {
            EventBus.getDefault().post(new MessageDeviceChangeEvent(uid));
        }
        return ret;
    }
}
