/*
 * Supplies the device-add flow's resources to other modules.
 */
package com.taltalia.eye.device.add.service;

import android.content.Context;

import com.taltalia.core.export.service.DeviceAddService;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo;

/** The add flow's resources (provider "/deviceAdd/service"). */
public class DeviceAddServiceImpl implements DeviceAddService {

    @Override
    public void init(Context context) {
    }

    /**
     * Returns the same raw search animation whatever info is passed.
     */
    @Override
    public int getLottieSearchRes(DeviceBindQrCodeInfo info) {
        return R.raw.device_add_search;
    }
}
