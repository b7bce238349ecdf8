package com.taltalia.eye.device.add.entity;

import com.taltalia.eye.publico.entity.DeviceConfigInfo;

import java.io.Serializable;

/**
 * The device being added, as its QR code (or the user) gives it: uid, login name and password,
 * and its kind. Passed between the add screens as extra {@code deviceBindQrCodeInfo}.
 */
public class DeviceBindQrCodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String EXTRA = "deviceBindQrCodeInfo";

    private final String uid;
    private final String username;
    private String password;
    private final DeviceConfigInfo deviceConfigInfo;

    public DeviceBindQrCodeInfo(String uid, String username, String password, DeviceConfigInfo deviceConfigInfo) {
        this.uid = uid;
        this.username = username == null ? "admin" : username;
        this.password = password == null ? "" : password;
        this.deviceConfigInfo = deviceConfigInfo;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }
}
