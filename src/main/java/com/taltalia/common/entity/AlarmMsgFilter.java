/*
 * Holds the alarm list's filter and carries it between screens, either as a Parcelable or through
 * Java serialization. Setters copy incoming lists and turn null into an empty list or "", and
 * reset does the same, so they keep the lists and nodeName non-null. ringEventStatus and the times
 * may stay null. The parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.taltalia.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Query filter of the alarm list: the devices (P2P uids), event types, call kind (the filter
 * page's ringEventStatus) and time range the list shows; empty lists and nulls mean "any".
 * nodeName is a label of the chosen device, or "".
 */
public class AlarmMsgFilter implements Parcelable, Serializable {

    private ArrayList<String> qvDevIdList = new ArrayList<>();
    private ArrayList<Integer> eventTypes = new ArrayList<>();
    private Integer ringEventStatus;
    private String startTime;
    private String endTime;
    private String nodeName = "";

    public AlarmMsgFilter() {
    }

    protected AlarmMsgFilter(Parcel in) {
        qvDevIdList = in.createStringArrayList();
        eventTypes = new ArrayList<>();
        // eventTypes travels as a count followed by that many ints, so [1, 5] is written as 2, 1,
        // 5.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            eventTypes.add(in.readInt());
        }
        // writeValue tags the value, so a null ringEventStatus comes back as null rather than 0.
        ringEventStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        startTime = in.readString();
        endTime = in.readString();
        nodeName = in.readString();
    }

    /** Back to "everything": no devices, event types, call kind, times or node name. */
    public void reset() {
        // Fresh lists are used instead of clear(), so lists already returned by the getters keep
        // their old contents.
        qvDevIdList = new ArrayList<>();
        eventTypes = new ArrayList<>();
        ringEventStatus = null;
        startTime = null;
        endTime = null;
        nodeName = "";
    }

    /**
     * Returns the live list, so adding to it changes the filter, whereas the setter stores a copy.
     */
    public List<String> getQvDevIdList() {
        return qvDevIdList;
    }

    public void setQvDevIdList(List<String> list) {
        qvDevIdList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<Integer> getEventTypes() {
        return eventTypes;
    }

    public void setEventTypes(List<Integer> types) {
        eventTypes = types == null ? new ArrayList<>() : new ArrayList<>(types);
    }

    public Integer getRingEventStatus() {
        return ringEventStatus;
    }

    public void setRingEventStatus(Integer ringEventStatus) {
        this.ringEventStatus = ringEventStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName == null ? "" : nodeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(qvDevIdList);
        dest.writeInt(eventTypes.size());
        // writeInt unboxes each element, so eventTypes must hold no null.
        for (Integer t : eventTypes) {
            dest.writeInt(t);
        }
        dest.writeValue(ringEventStatus);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(nodeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds CREATOR by name to rebuild the filter from a parcel, and newArray serves typed
     * array extras.
     */
    public static final Creator<AlarmMsgFilter> CREATOR = new Creator<AlarmMsgFilter>() {
        @Override
        public AlarmMsgFilter createFromParcel(Parcel in) {
            return new AlarmMsgFilter(in);
        }

        @Override
        public AlarmMsgFilter[] newArray(int size) {
            return new AlarmMsgFilter[size];
        }
    };
}
