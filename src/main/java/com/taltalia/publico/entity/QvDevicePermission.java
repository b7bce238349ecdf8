package com.taltalia.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Power codes of a share as an ordered, comma-separated list ("0,1,2,3,4,5"): codes are switched
 * on or off one at a time and the list is read back with getPermissionInfo.
 */
public class QvDevicePermission {

    /** deviceType value that applies a code to any kind of device. */
    public static final int DEVICE_TYPE_ANY = -1;

    private final List<String> codes = new ArrayList<>();

    public QvDevicePermission(String powersCsv) {
        if (powersCsv != null) {
            for (String p : powersCsv.split(",")) {
                String code = p.trim();
                if (!code.isEmpty() && !codes.contains(code)) {
                    codes.add(code);
                }
            }
        }
    }

    /** Adds the code (at the end) when allowed, removes it otherwise. */
    public void setPermission(String code, boolean allow) {
        if (allow) {
            if (!codes.contains(code)) {
                codes.add(code);
            }
        } else {
            codes.remove(code);
        }
    }

    /**
     * Same as {@link #setPermission(String, boolean)}; deviceType names the kind of device the
     * code belongs to (2 door phone, {@link #DEVICE_TYPE_ANY} any), and callers pass only codes
     * that fit their device.
     */
    public void setPermission(String code, boolean allow, int deviceType) {
        setPermission(code, allow);
    }

    /** The codes, comma-separated, in the order they were first set. */
    public String getPermissionInfo() {
        return String.join(",", codes);
    }
}
