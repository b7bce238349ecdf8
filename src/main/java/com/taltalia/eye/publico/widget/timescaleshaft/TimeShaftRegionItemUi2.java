package com.taltalia.eye.publico.widget.timescaleshaft;

/** A span on the time ruler: start and end in epoch milliseconds and its record type. */
public class TimeShaftRegionItemUi2 {

    private long startValue;
    private long endValue;
    private int recordType;

    public TimeShaftRegionItemUi2() {
    }

    public TimeShaftRegionItemUi2(long startValue, long endValue, int recordType) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.recordType = recordType;
    }

    public long getStartValue() {
        return startValue;
    }

    public long getEndValue() {
        return endValue;
    }

    public int getRecordType() {
        return recordType;
    }
}
