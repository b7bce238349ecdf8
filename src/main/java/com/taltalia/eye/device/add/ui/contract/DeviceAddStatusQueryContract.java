package com.taltalia.eye.device.add.ui.contract;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.qvweb.userauth.QvUserAuthApi;

/** The add-status step: ask the cloud and the device whether and how the device can be added. */
public interface DeviceAddStatusQueryContract {

    interface View extends IView {
        DeviceBindQrCodeInfo getDeviceAddInfo();

        Activity getActivity();

        void showBindSuccess(boolean configDevice);

        void showChooseConfigWay();

        void showConnectDeviceFail(boolean isPwdWrong);

        void showDeviceAddAble();

        void showDeviceAdded();

        void showDeviceBound(boolean isJoinTeam, String adminName, int userNameAttribute);

        void showDeviceNeverOnline();

        void showDeviceOffline(boolean needBleConfig);

        void showDeviceOnline(boolean configWifi);

        void showDirectAdd();

        void showPasswordError();

        void showQueryFail();

        void showQuerying();

        void showAccessAddAble();

        void showAccessSwitchStatus(int status, String adminName);

        void showAddDeviceSucceedView(@NonNull DeviceCard deviceCard);
    }

    interface Presenter extends IPresenter {
        /** Asks for the device's state, then shows one outcome. */
        void queryStatus();

        /** Applies the add type just chosen. */
        void setAddType();

        /** Logs in to the device directly (null: with the known password), then binds it. */
        void connectDevice(String password);

        /** Binds the device to the account (null: with the known password). */
        void bindDevice(String password);

        /** With reset, lets the user choose the add type again; else applies the current one. */
        void checkDeviceAddType(boolean reset);

        /** Adds a device typed in by hand. */
        void multipleAddDevice(DeviceCard card);
    }

    interface Model extends IModel {
        QvUserAuthApi.DeviceBindStatus queryBindStatus(String uid);

        int bind(String uid, String username, String password);

        /** Binds the device under the given name. */
        int bind(String uid, String username, String password, String name);

        int login(String uid, String username, String password);
    }
}
