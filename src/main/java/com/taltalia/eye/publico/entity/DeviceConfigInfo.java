package com.taltalia.eye.publico.entity;

import java.io.Serializable;

/**
 * What the add flow knows of a device's kind from its QR code: the product category (0, 1, 3, 4
 * IoT; 2 and -100 IDS; 5 and 11 XVR; 6 to 10 IPC; 12 box; 13 ODS; 16 IP speaker) and the chosen
 * add type ({@link #ADD_TYPE_NETWORK}, {@link #ADD_TYPE_BLE}, {@link #ADD_TYPE_AP}).
 */
public class DeviceConfigInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Add the device over the network it is on already. */
    public static final int ADD_TYPE_NETWORK = 0;
    /** Give the device its network over Bluetooth first. */
    public static final int ADD_TYPE_BLE = 1;
    /** Give the device its network through its own hotspot first. */
    public static final int ADD_TYPE_AP = 2;

    private final int category;
    private int configDefault = ADD_TYPE_NETWORK;

    public DeviceConfigInfo(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public int getConfigDefault() {
        return configDefault;
    }

    public void setConfigDefault(int addType) {
        this.configDefault = addType;
    }
}
