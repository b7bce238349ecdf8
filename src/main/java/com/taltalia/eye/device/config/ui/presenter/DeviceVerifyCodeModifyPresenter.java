/*
 * Sends the new password to the device through DeviceVerifyCodeModifyModel and maps the model's
 * return code to the view. The type stored by setDevice chooses between setting a first password
 * and changing one, so setDevice should come before modify.
 */
package com.taltalia.eye.device.config.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.device.config.ui.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.eye.device.config.ui.model.DeviceVerifyCodeModifyModel;
import com.taltalia.eye.device.config.ui.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvplayer.jni.QvJniApi;

/**
 * Sends the change to the device and reports success once the device comes back with it (the
 * device-changed event); a wrong old password or an unreachable device gets a message.
 */
public class DeviceVerifyCodeModifyPresenter extends BasePresenter<DeviceVerifyCodeModifyModel, DeviceVerificationCodeModifyContract.View>
        implements DeviceVerificationCodeModifyContract.Presenter {

    /**
     * Defaults to the change case, so modify sends the old password unless setDevice has given
     * TYPE_INIT.
     */
    private int modifyType = DeviceVerificationCodeModifyActivity.TYPE_DEVICE;

    public DeviceVerifyCodeModifyPresenter(DeviceVerifyCodeModifyModel model, DeviceVerificationCodeModifyContract.View view) {
        super(model, view);
    }

    @Override
    public void setDevice(int modifyType) {
        this.modifyType = modifyType;
        // Only TYPE_INIT hides the old-password field; every other type shows it.
        if (isViewAttached()) {
            getV().showOrHideOldPassword(modifyType != DeviceVerificationCodeModifyActivity.TYPE_INIT);
        }
    }

    @Override
    public void modify(String oldPwd, String newPwd) {
        // Without a view there is no device uid to read, so nothing is sent.
        if (!isViewAttached()) {
            return;
        }
        String uid = getV().getDevice().getCid();
        int ret = modifyType == DeviceVerificationCodeModifyActivity.TYPE_INIT
                ? getM().initPassword(uid, newPwd)
                : getM().modifyPassword(uid, oldPwd, newPwd);
        if (ret == QvJniApi.RET_OK) {
            // Success is shown only when the view later calls this listener's onChange, not on the
            // return code alone.
            getV().setDeviceStateChangeListener(() -> {
                if (isViewAttached()) {
                    getV().showModifySuccess();
                }
            });
        } else if (ret == QvJniApi.ERR_PASSWORD) {
            // ERR_PASSWORD means the device refused the old password; any other failing code falls
            // through to the offline message below.
            getV().showMessage(getContext().getString(R.string.key_old_password_error));
        } else {
            getV().showMessage(getContext().getString(R.string.key_device_offline));
        }
    }
}
