package com.taltalia.publico.utils;

import com.taltalia.publico.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;

/** Builds device-model parts from cloud responses. */
public final class QvDeviceHelper {

    private static final QvDeviceHelper INSTANCE = new QvDeviceHelper();

    private QvDeviceHelper() {
    }

    public static QvDeviceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The attachment info (sub-devices and profile) of the device in {@code content}.
     * {@code isCloudDoorbell} tells that the content came from a cloud-doorbell update; such
     * content carries the same two parts, so it does not change the result.
     */
    public QvDeviceAttachmentInfo getAttachmentInfo(GetSubDeviceListResp.ContentBean content, Boolean isCloudDoorbell) {
        return new QvDeviceAttachmentInfo(content.getSubdevlist(), content.getProfile());
    }
}
