package com.taltalia.core.export.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo

/**
 * The device-add module's resources (provider "/deviceAdd/service").
 */
interface DeviceAddService : IProvider {

    /** Raw resource of the Lottie animation shown while the device is searched for. */
    fun getLottieSearchRes(info: DeviceBindQrCodeInfo): Int
}
