// Stand-in for the cloud client's online-state helper (the real client can't be had here); only
// its listener type is used.
package com.taltalia.qvnet.device;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;

public final class QvOnlineDeviceHelper {

    private QvOnlineDeviceHelper() {
    }

    /** Receives the online state of one device. */
    public interface DeviceOnlineStatusListener {
        void onDeviceOnlineStatus(QvDeviceOnlineStatus status);
    }
}
