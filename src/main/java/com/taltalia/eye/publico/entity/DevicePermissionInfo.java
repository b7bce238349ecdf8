package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Power codes of a device or channel, parsed from a comma-separated string: 0/1 preview,
 * 2 PTZ, 3 playback, 4 alarm, 5 talk, 15 remote config, 1001 unlock. Null or empty allows nothing.
 */
public class DevicePermissionInfo {

    /** Every power code, as an own device has them. */
    public static final String ALL_POWERS = "0,1,2,3,4,5,15,1001";

    private final Set<String> powers = new HashSet<>();

    public DevicePermissionInfo(String powers) {
        if (!TextUtils.isEmpty(powers)) {
            for (String p : powers.split(",")) {
                String t = p.trim();
                if (!t.isEmpty()) {
                    this.powers.add(t);
                }
            }
        }
    }

    public boolean has(String code) {
        return powers.contains(code);
    }

    public boolean allowPreview() {
        return has("0") || has("1");
    }

    public boolean allowPtz() {
        return has("2");
    }

    public boolean allowPlayback() {
        return has("3");
    }

    public boolean allowAlarm() {
        return has("4");
    }

    public boolean allowTalk() {
        return has("5");
    }

    public boolean allowRemoteConfig() {
        return has("15");
    }

    public boolean allowUnlock() {
        return has("1001");
    }
}
