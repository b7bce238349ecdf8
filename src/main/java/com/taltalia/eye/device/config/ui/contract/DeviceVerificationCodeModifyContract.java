package com.taltalia.eye.device.config.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;

/** Changing a device's password (its verification code), or giving it its first one. */
public interface DeviceVerificationCodeModifyContract {

    /** Called once the device reports back after a change. */
    interface DeviceStateChangeListener {
        void onChange();
    }

    interface View extends IView {
        Device getDevice();

        void setDeviceStateChangeListener(DeviceStateChangeListener listener);

        void showModifySuccess();

        void showOrHideOldPassword(boolean isShow);
    }

    interface Presenter extends IPresenter {
        /** Takes the modify type and shows the old-password field unless it is the first password. */
        void setDevice(int modifyType);

        /** Changes the password on the device; oldPwd is ignored for a first password. */
        void modify(String oldPwd, String newPwd);
    }

    interface Model extends IModel {
        int modifyPassword(String uid, String oldPwd, String newPwd);

        int initPassword(String uid, String newPwd);
    }
}
