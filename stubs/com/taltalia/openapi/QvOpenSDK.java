// Stand-in for the account side of the camera vendor's open SDK facade (the real SDK can't be had
// here). It hands on to the cloud client stand-in.
package com.taltalia.openapi;

import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;
import com.taltalia.qvweb.userauth.QvUserAuthApi;

public final class QvOpenSDK {

    /** Result of an account call: 0 = success, else an error code. */
    public interface StatusCallback {
        void onResult(int status);
    }

    private static final QvOpenSDK INSTANCE = new QvOpenSDK();

    private QvOpenSDK() {
    }

    public static QvOpenSDK getInstance() {
        return INSTANCE;
    }

    /** Changes the signed-in account's nickname; callback gets 0 on success. */
    public void accountModifyNickName(String nickname, StatusCallback callback) {
        int status = QvUserAuthApi.getInstance().modifyNickName(nickname);
        if (callback != null) {
            callback.onResult(status);
        }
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
    }}
