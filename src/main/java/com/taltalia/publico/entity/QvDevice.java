/*
 * Holds the mutable state of one device. Only umid is set at construction; all other fields are
 * filled through setters, and strings stay null and ints stay 0 until then. QvDeviceBean_Table
 * stores a device's IP-add id under getUmid(), so that id is tied to the umid a device has at the
 * time of storage.
 */
package com.taltalia.publico.entity;

/** SDK-level record of one device, keyed by its umid. */
public class QvDevice {

    private int cloudType;
    private String devName;
    /**
     * This is a comma-separated permission id list, as returned by
     * QvCloudDoorbellCompatManager.convertToQvDevicePower and built by
     * QvDevicePermission.getPermissionInfo.
     */
    private String powers;
    private int deviceStatus;
    /**
     * If this is null, QvDeviceBean_Table.updateIpAddId does nothing for the device.
     */
    private String umid;
    private String transparentBasedata;
    private String dataEncodeKey;
    private String password;
    private String defaultOutAuthcode;
    private String authCode;
    private String pwdExpiredTime;
    /**
     * This is set from QvDeviceHelper.getAttachmentInfo, which keeps the cloud's sub-device list
     * and profile as sent.
     */
    private QvDeviceAttachmentInfo qvDeviceAttachmentInfo;
    private String model;
    private String type;

    /**
     * A null umid is accepted here; the IP-add table then skips the device.
     */
    public QvDevice(String umid) {
        this.umid = umid;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getPowers() {
        return powers;
    }

    /**
     * The value is stored as given, with no parsing and no removal of duplicates.
     */
    public void setPowers(String powers) {
        this.powers = powers;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getUmid() {
        return umid;
    }

    /**
     * Changing the umid does not move an IP-add id stored under the old umid, so getIpAddUid finds
     * it only by the old value.
     */
    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPwdExpiredTime() {
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public QvDeviceAttachmentInfo getQvDeviceAttachmentInfo() {
        return qvDeviceAttachmentInfo;
    }

    /**
     * Stores the reference as given; a later change to the passed object's lists is visible
     * through this device.
     */
    public void setQvDeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
        this.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
