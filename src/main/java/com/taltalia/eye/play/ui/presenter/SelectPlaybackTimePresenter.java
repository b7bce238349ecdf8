/*
 * Asks the model which days have recordings for a search and passes them to the view as calendar
 * marks. searchRecordFileDays first reports whether the search worked: 1 when the model returned a
 * list, 0 when it returned null. It then parses each yyyy-MM-dd string with toCivil. The result
 * goes to the view as a set of Julian day numbers for the Persian calendar, or as a map of
 * Calendar objects for the Gregorian one. Nothing happens when the view is detached or the param
 * is null.
 */
package com.taltalia.eye.play.ui.presenter;

import com.haibin.calendarview.Calendar;
import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.ui.contract.SelectPlaybackTimeContract;
import com.taltalia.eye.play.ui.model.SelectPlaybackTimeModel;

import io.github.persiancalendar.calendar.CivilDate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Marks the calendar's days that have recordings. */
public class SelectPlaybackTimePresenter extends BasePresenter<SelectPlaybackTimeModel, SelectPlaybackTimeContract.View>
        implements SelectPlaybackTimeContract.Presenter {

    public SelectPlaybackTimePresenter(SelectPlaybackTimeModel model, SelectPlaybackTimeContract.View view) {
        super(model, view);
    }

    @Override
    public void searchRecordFileDays(SearchFileDaysParam param) {
        if (!isViewAttached() || param == null) {
            return;
        }
        List<String> days = getM().searchRecordFileDays(param);
        // The ability state is sent before the null check so the view also learns of a failed
        // search. An empty list gives state 1 and no marks.
        getV().updateSearchParamAbilityState(days == null ? 0 : 1);
        if (days == null) {
            return;
        }
        if (param.isUsePersianCalendar()) {
            // Persian mode marks days by Julian day number, a plain day count that does not depend
            // on any calendar system.
            HashSet<Long> jdns = new HashSet<>();
            for (String day : days) {
                jdns.add(toCivil(day).toJdn());
            }
            getV().showSchemeCalendarView(jdns);
        } else {
            Map<String, Calendar> scheme = new HashMap<>();
            for (String day : days) {
                CivilDate date = toCivil(day);
                Calendar calendar = new Calendar(date.getYear(), date.getMonth(), date.getDayOfMonth());
                // Keying by calendar.toString() makes a repeated day collapse into one mark.
                scheme.put(calendar.toString(), calendar);
            }
            getV().showSchemeCalendarView(scheme);
        }
    }

    /** "yyyy-MM-dd" as a date. */
    private static CivilDate toCivil(String day) {
        // Fixed offsets are used: characters 0–3 are the year, 5–6 the month and 8–9 the day. A
        // shorter string throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        return new CivilDate(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)),
                Integer.parseInt(day.substring(8, 10)));
    }
}
