// Stand-in for the cloud account/device facade of the camera SDK (the real SDK can't be had
// here). Devices are the entries of the cloud stand-in's data file.
package com.taltalia.openapi;

import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;

public final class QvOpenSDK {

    private static final QvOpenSDK INSTANCE = new QvOpenSDK();

    private QvOpenSDK() {
    }

    public static QvOpenSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The device's shadow state: the channels marked fishEye in the data file as a bit mask
     * (bit 0 = channel 1). An unknown device answers code -1 and no state.
     */
    public void getDeviceStatusByShadow(String uid, QvResultCallback<QvShadowStatus> callback) {
        CloudData.Device device = CloudStandIn.getInstance().findDevice(uid);
        if (device == null) {
            callback.onResult(new QvResult<>(-1, null));
            return;
        }
        int mask = 0;
        for (CloudData.Channel channel : device.channels) {
            if (channel.fishEye && channel.no >= 1 && channel.no <= 31) {
                mask |= 1 << (channel.no - 1);
            }
        }
        callback.onResult(new QvResult<>(0, new QvShadowStatus(mask)));
    }
}
