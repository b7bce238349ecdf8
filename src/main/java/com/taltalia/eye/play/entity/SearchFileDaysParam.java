package com.taltalia.eye.play.entity;

import com.taltalia.eye.publico.entity.SearchParam;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Parameters of the search for the days of a month that have recordings (the calendar marks):
 * which device and channels, stream, file type (1 video, 2 picture), record type, and the current
 * date (month 1-based) whose month is searched. In Persian mode the month searched is given as
 * the list of Gregorian dates ("yyyy-MM-dd") it covers. Sent as the extras "searchFileDaysParam"
 * and "searchFileDaysParam1".
 */
public class SearchFileDaysParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String devUid;
    private int streamType;
    private final List<Integer> channelMasks = new ArrayList<>();
    private int fileType = 1;
    private int recordType = SearchParam.RECORD_TYPE_ALL;
    private int year;
    private int month;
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

    /** The channel numbers searched. */
    /** The first channel of the mask, or 0. */
    public int getChannelMask() {
        return channelMasks.isEmpty() ? 0 : channelMasks.get(0);
    }

    public List<Integer> getChannelMasks() {
        return channelMasks;
    }

    public void setChannelMask(int channelNo) {
        channelMasks.clear();
        channelMasks.add(channelNo);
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
    }
}
