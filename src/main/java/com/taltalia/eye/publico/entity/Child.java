package com.taltalia.eye.publico.entity;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;

import java.util.Objects;

/** A channel row of a device list, selectable; it keeps its group's count of selected rows. */
public class Child {

    private final SubChannel subChannel;
    private Group group;
    private boolean checked;

    public Child(SubChannel subChannel) {
        this.subChannel = subChannel;
    }

    public SubChannel getSubChannel() {
        return subChannel;
    }

    void setGroup(Group group) {
        this.group = group;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Flips the selection; true when the row is now selected. */
    public boolean toggle() {
        setChecked(!checked, true);
        return checked;
    }

    /**
     * Sets the selection. With updateGroup, the group's checked state follows: checked while any
     * of its rows is.
     */
    public void setChecked(boolean checked, boolean updateGroup) {
        this.checked = checked;
        if (updateGroup && group != null) {
            group.setChecked(group.getSelectedChildCount() > 0);
        }
    }

    /** Rows are equal when they show the same channel (same device uid and channel number). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Child)) {
            return false;
        }
        return Objects.equals(subChannel, ((Child) o).subChannel);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(subChannel);
    }
}
