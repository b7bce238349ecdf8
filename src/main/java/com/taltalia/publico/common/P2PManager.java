package com.taltalia.publico.common;

import android.os.Handler;
import android.os.Looper;

import com.taltalia.core.QvCore;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvplayer.jni.QvJniApi;

import java.util.ArrayList;
import java.util.List;

/** Queries the P2P state of devices and reports each one through {@link QvCore}. */
public class P2PManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Queries every uid now and posts one {@link QvDeviceOnlineStatus} per uid to the QvCore
     * listeners on the main thread.
     */
    public void addDeviceListStatusQuery(String[] uids) {
        if (uids == null) {
            return;
        }
        final List<QvDeviceOnlineStatus> states = new ArrayList<>();
        for (String uid : uids) {
            if (uid != null) {
                states.add(new QvDeviceOnlineStatus(uid, QvJniApi.devStateQuery(uid) > 0));
            }
        }
        mainHandler.post(() -> {
            for (QvDeviceOnlineStatus s : states) {
                QvCore.getInstance().notifyOnlineStatus(s);
            }
        });
    }
}
