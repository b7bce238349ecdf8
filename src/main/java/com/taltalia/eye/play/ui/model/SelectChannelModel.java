package com.taltalia.eye.play.ui.model;

import com.taltalia.eye.play.ui.contract.SelectChannelContract;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Devices for the channel picker: signed in, the cloud's list (or the registry's when not
 * refreshing); without a cloud account, the devices of the no-login session.
 */
public class SelectChannelModel implements SelectChannelContract.Model {

    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean isRefresh) {
        if (!UserHelper.getInstance().isLogin()) {
            return Observable.just(new AppComResult<List<Device>>(AppComResult.RET_OK,
                    new ArrayList<>(DeviceManager.getDeviceList())));
        }
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(!isRefresh, true);
    }
}
