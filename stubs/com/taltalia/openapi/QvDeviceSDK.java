// Stand-in for the device-side cloud/P2P facade of the camera SDK (the real SDK can't be had
// here). Devices are the entries of the cloud stand-in's data file.
package com.taltalia.openapi;

import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;

public final class QvDeviceSDK {

    private static final QvDeviceSDK INSTANCE = new QvDeviceSDK();

    private QvDeviceSDK() {
    }

    public static QvDeviceSDK getInstance() {
        return INSTANCE;
    }

    /** Opens a P2P link ahead of playing: the devices here need none, so nothing is kept. */
    public void preConnect(String uid) {
    }

    /**
     * The device's network info from the cloud: its cloud id first, then its address, separated
     * by a space. An unknown device answers code -1.
     */
    public void getDeviceNetWorkCloud(String cid, QvResultCallback<String> callback) {
        CloudData.Device device = CloudStandIn.getInstance().findDevice(cid);
        callback.onResult(device == null ? new QvResult<>(-1, "") : new QvResult<>(0, device.uid + " 0.0.0.0"));
    }

    /**
     * The device's QR-code info as JSON: "m" its model (NVR..., UVR... or IPC... by its category),
     * "u" its uid. An unknown device answers code -1 and no JSON.
     */
    public void getDeviceNetWorkCloudQrcode(String cid, QvResultCallback<String> callback) {
        CloudData.Device device = CloudStandIn.getInstance().findDevice(cid);
        if (device == null) {
            callback.onResult(new QvResult<>(-1, null));
            return;
        }
        String model = device.category == 11 ? "NVR" : device.category == 5 ? "UVR" : "IPC";
        callback.onResult(new QvResult<>(0, "{\"m\":\"" + model + "-" + device.uid + "\",\"u\":\"" + device.uid + "\"}"));
    }

    /** The fisheye mode of each channel, "1" or "0" in channel order; an unknown device answers -1. */
    public void queryDeviceFisheyeState(String cid, QvResultCallback<QvFisheyeState> callback) {
        CloudData.Device device = CloudStandIn.getInstance().findDevice(cid);
        if (device == null) {
            callback.onResult(new QvResult<>(-1, null));
            return;
        }
        QvFisheyeState state = new QvFisheyeState();
        StringBuilder value = new StringBuilder();
        for (CloudData.Channel channel : device.channels) {
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(channel.fishEye ? '1' : '0');
        }
        state.fishEye.fisheyeMode.value = value.toString();
        callback.onResult(new QvResult<>(0, state));
    }
}
