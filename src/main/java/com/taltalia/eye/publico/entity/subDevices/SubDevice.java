package com.taltalia.eye.publico.entity.subDevices;

/** Something shown under a device in lists: it has the device uid, a name and a unique key. */
public abstract class SubDevice {

    protected String cid;
    protected String name;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Unique among all sub devices of all devices. */
    public abstract String getKey();
}
