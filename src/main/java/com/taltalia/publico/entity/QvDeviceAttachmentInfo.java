package com.taltalia.publico.entity;

import com.google.gson.JsonObject;

import java.util.List;

/** What the cloud reports alongside a device: its sub-devices and its profile, as sent. */
public class QvDeviceAttachmentInfo {

    public final List<JsonObject> subDeviceList;
    public final JsonObject profile;

    public QvDeviceAttachmentInfo(List<JsonObject> subDeviceList, JsonObject profile) {
        this.subDeviceList = subDeviceList;
        this.profile = profile;
    }
}
