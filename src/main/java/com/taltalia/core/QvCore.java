/*
 * A process-wide singleton that keeps device online-status listeners and forwards each reported
 * QvDeviceOnlineStatus to them in registration order.
 */
package com.taltalia.core;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Fans device online-state reports out to the registered listeners. */
public final class QvCore {

    private static final QvCore INSTANCE = new QvCore();

    /**
     * The list is copy-on-write, so notifyOnlineStatus iterates a snapshot. Listeners added or
     * removed during a notification take effect from the next one.
     */
    private final List<QvOnlineDeviceHelper.DeviceOnlineStatusListener> onlineListeners =
            new CopyOnWriteArrayList<>();

    private QvCore() {
    }

    public static QvCore getInstance() {
        return INSTANCE;
    }

    public void addOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        // Null is ignored and a listener already present is not added again, so each listener is
        // called once per status.
        if (listener != null && !onlineListeners.contains(listener)) {
            onlineListeners.add(listener);
        }
    }

    public void removeOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        onlineListeners.remove(listener);
    }

    /** Passes one status to every listener (a listener may remove itself while called). */
    public void notifyOnlineStatus(QvDeviceOnlineStatus status) {
        for (QvOnlineDeviceHelper.DeviceOnlineStatusListener l : onlineListeners) {
            l.onDeviceOnlineStatus(status);
        }
    }
}
