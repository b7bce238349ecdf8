package com.taltalia.eye.play.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** A "which days of this month have recordings" question for one channel (month 1-based). */
public class SearchFileDaysParam implements Serializable {

    private String devUid;
    private int streamType;
    private int channelMask;
    private int year;
    private int month;

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /** The channel asked about (its number). */
    public int getChannelMask() {
        return channelMask;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    private static final long serialVersionUID = 1L;
    private final List<Integer> channelMasks = new ArrayList<>();
    private int fileType = 1;
    private int recordType = 255;
    private int day = 1;
    private int hour;
    private int minute;
    private List<String> yearMonthDates = new ArrayList<>();
    private boolean usePersianCalendar;
    private int lastAbilityState;

    public SearchFileDaysParam() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    /** Takes year, month, day, hour and minute from the date; an unparsable date changes nothing. */
    public void setCurrentDate(String date, String pattern) {
        if (date == null) {
            return;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date));
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        } catch (ParseException ignored) {
        }
    }

    /** Moves the searched month (1-based). */
    public void updateCurrentDate(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public List<String> getYearMonthDates() {
        return yearMonthDates;
    }

    public void setYearMonthDates(List<String> yearMonthDates) {
        this.yearMonthDates = yearMonthDates == null ? new ArrayList<>() : new ArrayList<>(yearMonthDates);
    }

    public boolean isUsePersianCalendar() {
        return usePersianCalendar;
    }

    public void setUsePersianCalendar(boolean usePersianCalendar) {
        this.usePersianCalendar = usePersianCalendar;
    }

    public int getLastAbilityState() {
        return lastAbilityState;
    }

    public void setLastAbilityState(int lastAbilityState) {
        this.lastAbilityState = lastAbilityState;
    }

    /** The channel numbers searched. */
    public List<Integer> getChannelMasks() {
        return channelMasks;
    }

    public void setChannelMask(List<Integer> channelNos) {
        channelMasks.clear();
        channelMasks.addAll(channelNos);
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }}
