// Stand-in for the device-side cloud/P2P facade of the camera SDK (the real SDK can't be had
// here). Devices are the entries of the cloud stand-in's data file.
package com.taltalia.openapi;

import com.taltalia.qvplayer.jni.QvJniApi;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class QvDeviceSDK {

    private static final QvDeviceSDK INSTANCE = new QvDeviceSDK();

    private final Set<String> preConnected = Collections.synchronizedSet(new HashSet<>());

    private QvDeviceSDK() {
    }

    public static QvDeviceSDK getInstance() {
        return INSTANCE;
    }

    /** Opens a P2P link ahead of playing; only an online device can be pre-connected. */
    public void preConnect(String uid) {
        if (QvJniApi.devStateQuery(uid) > 0) {
            preConnected.add(uid);
        }
    }

    /** True once {@link #preConnect} reached the device. */
    public boolean isPreConnected(String uid) {
        return preConnected.contains(uid);
    }
}
