// Stand-in for the camera SDK's JNI entry points (the native library can't be had here). The
// "device" is the entry of the same name in the cloud stand-in's data file.
package com.taltalia.qvplayer.jni;

import com.taltalia.qvplayer.standin.DeviceStandIn;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;

import java.io.File;

public final class QvJniApi {

    public static final int RET_OK = 0;
    /** The device is offline or can't be reached. */
    public static final int ERR_UNREACHABLE = -1;
    /** The user name or password (the old one, when changing it) is wrong. */
    public static final int ERR_PASSWORD = -2;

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

    /** Logs in to the device directly: RET_OK, ERR_UNREACHABLE or ERR_PASSWORD. */
    public static int devLogin(String uid, String username, String password) {
        CloudData.Device d = reachable(uid);
        if (d == null) {
            return ERR_UNREACHABLE;
        }
        return d.username.equals(username) && d.password.equals(password == null ? "" : password)
                ? RET_OK : ERR_PASSWORD;
    }

    /** Changes the device's password after checking the old one. */
    public static int devModifyPassword(String uid, String username, String oldPassword, String newPassword) {
        int ret = devLogin(uid, username, oldPassword);
        if (ret == RET_OK) {
            synchronized (CloudStandIn.getInstance()) {
                CloudStandIn.getInstance().findDevice(uid).password = newPassword;
            }
        }
        return ret;
    }

    /** Sets the first password of a device that has none yet; ERR_PASSWORD when it has one. */
    public static int devInitPassword(String uid, String newPassword) {
        CloudData.Device d = reachable(uid);
        if (d == null) {
            return ERR_UNREACHABLE;
        }
        synchronized (CloudStandIn.getInstance()) {
            if (!d.password.isEmpty()) {
                return ERR_PASSWORD;
            }
            d.password = newPassword;
        }
        return RET_OK;
    }

    /**
     * Downloads the channel's recordings in [from, to) (epoch milliseconds) as one clip file into
     * dirPath: the file's path, or null when nothing was recorded there.
     */
    public static String devDownloadRecord(String uid, int channelNo, long from, long to, String dirPath) {
        File clip = DeviceStandIn.getInstance().downloadClip(uid, channelNo, from, to, new File(dirPath));
        return clip == null ? null : clip.getPath();
    }

    private static CloudData.Device reachable(String uid) {
        CloudData.Device d = uid == null ? null : CloudStandIn.getInstance().findDevice(uid);
        return d != null && d.online && d.everOnline && d.reachable ? d : null;
    }
}
