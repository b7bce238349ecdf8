// Stand-in for the camera SDK's table of directly connected devices (the real SDK can't be had
// here). Devices are the entries of the cloud stand-in's data file.
package com.taltalia.openapi;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QvVariates {

    private static final Map<String, QvDevice> DIRECT = new ConcurrentHashMap<>();

    private QvVariates() {
    }

    /** The SDK's record of a device of the data file (made on first use), or null. */
    public static QvDevice getDirectDevice(String cid) {
        if (cid == null) {
            return null;
        }
        CloudData.Device device = CloudStandIn.getInstance().findDevice(cid);
        if (device == null) {
            return null;
        }
        return DIRECT.computeIfAbsent(cid, uid -> {
            QvDevice qvDevice = new QvDevice(uid);
            qvDevice.setDevName(device.name);
            return qvDevice;
        });
    }
}
