/*
 * Describes one playback record search: the record type, a start and end time, a minute-precision
 * search date and a stream. The three-argument constructor derives the search date from the start
 * time, and the five-argument one also sets the stream. getDefaultInstance builds a search of all
 * types over the current local day.
 */
package com.taltalia.eye.publico.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What a playback window searches: record type (255 = all), start and end time
 * (yyyy-MM-dd HH:mm:ss), the search date (yyyy-MM-dd HH:mm) and the stream (1 main).
 */
public class SearchParam implements Serializable {

    private int recordType;
    private String startTime;
    private String endTime;
    private String searchDate;
    /**
     * Stays STREAM_MAIN (1) unless the five-argument constructor or setStream changes it.
     */
    private int stream = STREAM_MAIN;

    /** The search date is the start time's minute. */
    public SearchParam(int recordType, String startTime, String endTime) {
        // The search date is cut to the first 16 characters, yyyy-MM-dd HH:mm, which drops ":ss"
        // from a 19-character start time; a null or shorter start is passed on unchanged.
        this(recordType, startTime, endTime, startTime == null || startTime.length() < 16 ? startTime : startTime.substring(0, 16));
    }

    public SearchParam(int recordType, String startTime, String endTime, String searchDate) {
        this.recordType = recordType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.searchDate = searchDate;
    }

    public SearchParam(int recordType, String startTime, String endTime, String searchDate, int stream) {
        this(recordType, startTime, endTime, searchDate);
        // Set after delegating, because the four-argument constructor leaves the stream at its
        // default.
        this.stream = stream;
    }

    /** All records of today. */
    public static SearchParam getDefaultInstance() {
        // An explicit English locale keeps the formatted day in ASCII digits whatever the device
        // language is.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Covers 00:00:00 to 23:59:59 of that day, and the search date is the day's first minute
        // in the same 16-character form.
        return new SearchParam(RECORD_TYPE_ALL, day + " 00:00:00", day + " 23:59:59", day + " 00:00");
    }

    public int getRecordType() {
        return recordType;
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

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    private static final long serialVersionUID = 1L;

    /** Every record type. */
    public static final int RECORD_TYPE_ALL = 255;
    public static final int STREAM_MAIN = 1;

    /**
     * Applies the same cut as the three-argument constructor: a time of at least 16 characters
     * keeps its first 16; anything else, null included, is returned as is.
     */
    private static String toMinute(String time) {
        return time != null && time.length() >= 16 ? time.substring(0, 16) : time;
    }}
