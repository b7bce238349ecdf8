// Stand-in for the camera SDK's JNI entry points (the native library can't be had here). The
// "device" is the entry of the same name in the cloud stand-in's data file.
package com.taltalia.qvplayer.jni;

import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;

public final class QvJniApi {

    private QvJniApi() {
    }

    /** P2P state of a device: 1 online, 0 offline, -1 unknown uid. */
    public static int devStateQuery(String uid) {
        if (uid == null) {
            return -1;
        }
        CloudData.Device d = CloudStandIn.getInstance().findDevice(uid);
        if (d == null) {
            return -1;
        }
        return d.online ? 1 : 0;
    }
}
