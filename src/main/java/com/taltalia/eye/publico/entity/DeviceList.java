package com.taltalia.eye.publico.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device list last loaded for the signed-in account (filled with DeviceManager's list). */
public class DeviceList {

    public static List<Device> mList = new CopyOnWriteArrayList<>();
}
