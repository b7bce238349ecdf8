/*
 * Finds which dates have files for a SearchFileDaysParam by querying QvPlaybackApi for each
 * Gregorian month and each channel, and returns sorted "yyyy-MM-dd" strings without repeats. It
 * returns null when the uid is null, there are no channels, or the api knows none of the channels.
 * In Persian mode with a non-empty yearMonthDates, the months come from those dates and the result
 * is limited to them. Otherwise, including Persian mode with an empty list, the param's single
 * month is searched.
 */
package com.taltalia.eye.play.ui.model;

import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.ui.contract.SelectPlaybackTimeContract;
import com.taltalia.eye.publico.util.DateUtil;
import com.taltalia.qvplayer.QvPlaybackApi;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Asks the device which days have recordings (of the param's record type) or pictures. */
public class SelectPlaybackTimeModel implements SelectPlaybackTimeContract.Model {

    @Override
    public List<String> searchRecordFileDays(SearchFileDaysParam param) {
        QvPlaybackApi device = QvPlaybackApi.getInstance();
        if (param.getDevUid() == null || param.getChannelMasks().isEmpty()) {
            return null;
        }
        boolean known = false;
        for (int channelNo : param.getChannelMasks()) {
            // The loop does not stop early; one known channel among several is enough to go on.
            known |= device.hasChannel(param.getDevUid(), channelNo);
        }
        if (!known) {
            return null;
        }
        // The Gregorian months searched: the param's month, or those the Persian month spans.
        Set<String> months = new LinkedHashSet<>();
        if (param.isUsePersianCalendar() && !param.getYearMonthDates().isEmpty()) {
            for (String date : param.getYearMonthDates()) {
                // The first seven characters are the year and month, so dates in one month add a
                // single entry to the LinkedHashSet.
                months.add(date.substring(0, 7));
            }
        } else {
            months.add(DateUtil.toStandFormat(param.getYear(), param.getMonth(), 1).substring(0, 7));
        }
        TreeSet<String> days = new TreeSet<>();
        for (String month : months) {
            int year = Integer.parseInt(month.substring(0, 4));
            // Positions 0 to 3 hold the year and 5 to 6 the month, skipping the dash.
            int monthNo = Integer.parseInt(month.substring(5, 7));
            for (int channelNo : param.getChannelMasks()) {
                for (int day : daysWithFiles(device, param, channelNo, year, monthNo)) {
                    days.add(DateUtil.toStandFormat(year, monthNo, day));
                }
            }
        }
        if (param.isUsePersianCalendar() && !param.getYearMonthDates().isEmpty()) {
            // The searched whole months reach past the Persian month at both ends, so dates
            // outside yearMonthDates are removed. The TreeSet's string order is date order for
            // this fixed-width format.
            days.retainAll(param.getYearMonthDates());
        }
        return new ArrayList<>(days);
    }

    private static List<Integer> daysWithFiles(QvPlaybackApi device, SearchFileDaysParam param, int channelNo,
                                               int year, int month) {
        // File type 2 takes days from the start times of the month's picture files; any other type
        // uses the day search with the param's record type. Repeated days collapse in the caller's
        // set.
        if (param.getFileType() != 2) {
            return device.searchRecordDays(param.getDevUid(), channelNo, year, month, param.getRecordType());
        }
        Calendar from = Calendar.getInstance();
        from.clear();
        // Months are zero-based in Calendar, hence month - 1. clear() first zeroes the time
        // fields, so the range runs from midnight on the 1st to midnight on the 1st of the next
        // month.
        from.set(year, month - 1, 1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 1);
        List<Integer> days = new ArrayList<>();
        for (QvMediaFile picture : device.searchPictureFiles(param.getDevUid(), channelNo, from.getTime(), to.getTime())) {
            days.add(picture.getStartTime().toCalendar().get(Calendar.DAY_OF_MONTH));
        }
        return days;
    }
}
