package com.taltalia.eye.device.add.entity;

/** A device's QR-code info (JSON): m is its model, u its uid. */
public class DeviceQrCodeV2 {

    private String m;
    private String u;

    /** Never null: "" when the JSON had no model. */
    public String getM() {
        return m == null ? "" : m;
    }

    public String getU() {
        return u;
    }
}
