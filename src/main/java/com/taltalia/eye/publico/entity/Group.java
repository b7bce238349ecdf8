package com.taltalia.eye.publico.entity;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;

import java.util.ArrayList;
import java.util.List;

/** A device row of a device list with its channel rows; the favourites group has no device. */
public class Group {

    private final String title;
    private final Device device;
    private final List<Child> children = new ArrayList<>();
    private boolean checked;

    public Group(String title, Device device) {
        this.title = title;
        this.device = device;
    }

    /** The device's group, with one row per channel shown in lists. */
    public static Group of(Device device) {
        Group group = new Group(device.getDeviceName() != null ? device.getDeviceName() : device.getCid(), device);
        for (SubChannel s : device.getShowSubChannelList()) {
            group.addChild(new Child(s));
        }
        return group;
    }

    public void addChild(Child child) {
        child.setGroup(this);
        children.add(child);
    }

    public String getTitle() {
        return title;
    }

    public Device getDevice() {
        return device;
    }

    /** The row at position, or null. */
    public Child getChildItem(int position) {
        return position >= 0 && position < children.size() ? children.get(position) : null;
    }

    public int getChildCount() {
        return children.size();
    }

    public int getSelectedChildCount() {
        int n = 0;
        for (Child c : children) {
            if (c.isChecked()) {
                n++;
            }
        }
        return n;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean toggle() {
        checked = !checked;
        return checked;
    }
}
