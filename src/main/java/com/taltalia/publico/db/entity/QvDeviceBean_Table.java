package com.taltalia.publico.db.entity;

import com.taltalia.publico.entity.QvDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK-level device table's "IP-add id" column: the cloud id under which an IP-added device
 * was found. Kept for the life of the process.
 */
public final class QvDeviceBean_Table {

    private static final Map<String, String> IP_ADD_IDS = new ConcurrentHashMap<>();

    private QvDeviceBean_Table() {
    }

    /** Stores the IP-add id of the device (a null id removes it). */
    public static void updateIpAddId(QvDevice device, String id) {
        if (device == null || device.getUmid() == null) {
            return;
        }
        if (id == null) {
            IP_ADD_IDS.remove(device.getUmid());
        } else {
            IP_ADD_IDS.put(device.getUmid(), id);
        }
    }

    /** The stored IP-add id of the device, or "" when none is stored. */
    public static String getIpAddUid(String cid) {
        String id = cid == null ? null : IP_ADD_IDS.get(cid);
        return id == null ? "" : id;
    }
}
