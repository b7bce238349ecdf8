package com.taltalia.eye.main.entity;

import com.taltalia.eye.publico.entity.Device;

import java.util.List;

/** Devices one sharer has shared to this account and that wait for an answer. */
public class MultiShareManager {

    public List<Device> deviceList;
    /** Sharer's account id. */
    public String userId;
    /** Sharer's name. */
    public String srcName;
}
