package com.taltalia.eye.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Terms of a share: powers (comma-separated codes, e.g. "0,1,2,3,4,5"), periods
 * ("HH:mm:00-HH:mm:59" joined by commas; empty = all day) and weekdays (digits 0..6, Sunday = 0;
 * empty = every day).
 */
public class ShareConfigParam implements Parcelable {

    private String powers;
    private String periods;
    private String weekdays;

    /** A new share: live view ("0,1"), which every share has, and no other power; all day, every day. */
    public ShareConfigParam() {
        this("0,1", "", "");
    }

    public ShareConfigParam(String powers, String periods, String weekdays) {
        this.powers = powers == null ? "" : powers;
        this.periods = periods == null ? "" : periods;
        this.weekdays = weekdays == null ? "" : weekdays;
    }

    protected ShareConfigParam(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public String getPowers() {
        return powers;
    }

    public String getPeriods() {
        return periods;
    }

    public String getWeekdays() {
        return weekdays;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(powers);
        dest.writeString(periods);
        dest.writeString(weekdays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareConfigParam> CREATOR = new Creator<ShareConfigParam>() {
        @Override
        public ShareConfigParam createFromParcel(Parcel in) {
            return new ShareConfigParam(in);
        }

        @Override
        public ShareConfigParam[] newArray(int size) {
            return new ShareConfigParam[size];
        }
    };
}
