/*
 * Holds one saved device as DBManager.read builds it: each field maps to one column of the local
 * device table, uId to the uid primary key. It is a plain bean with a getter and setter per field
 * and no checks.
 */
package com.taltalia.eye.publico.dbHelper;

/** One row of the local device table. */
public class DeviceCardInfo {

    /**
     * The uid column, the table's primary key, which queryForUid, delete and the bind update match
     * on.
     */
    private String uId;
    private String devName;
    private String username;
    private int streamPort;
    private int httpPort;
    private int httpsPort;
    /**
     * The channel_num column as stored; nothing here counts channels.
     */
    private int channelNum;
    private String outAuthCode;
    private int deviceCategory;
    private int cloudType;
    /** 0 = bound, 5 = found offline. */
    private int deviceBindStatus;

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getOutAuthCode() {
        return outAuthCode;
    }

    public void setOutAuthCode(String outAuthCode) {
        this.outAuthCode = outAuthCode;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getDeviceBindStatus() {
        return deviceBindStatus;
    }

    /**
     * DBManager.updateDeviceBindState writes the column directly, so an object read earlier keeps
     * its old value until it is read again.
     */
    public void setDeviceBindStatus(int deviceBindStatus) {
        this.deviceBindStatus = deviceBindStatus;
    }
}
