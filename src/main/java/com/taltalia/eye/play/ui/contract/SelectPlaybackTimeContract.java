package com.taltalia.eye.play.ui.contract;

import androidx.annotation.StringRes;

import com.haibin.calendarview.Calendar;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.play.entity.SearchFileDaysParam;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The playback date and time-range picker, whose calendar marks the days with recordings. */
public interface SelectPlaybackTimeContract {

    interface Model extends IModel {
        /**
         * The Gregorian dates ("yyyy-MM-dd") with recordings (pictures for file type 2) on the
         * param's channels: in its month, or in Persian mode among its yearMonthDates.
         * Null when the device is not known.
         */
        List<String> searchRecordFileDays(SearchFileDaysParam param);
    }

    interface View extends IView {
        void showMessage(@StringRes int resId);

        /** Gregorian calendar marks, keyed by Calendar.toString(). */
        void showSchemeCalendarView(Map<String, Calendar> scheme);

        /** Persian calendar marks, as Julian day numbers. */
        void showSchemeCalendarView(HashSet<Long> jdnSet);

        /** The device's answer to the last search: 1 answered, 0 not reachable. */
        void updateSearchParamAbilityState(int state);

        void showSelectedDateView(String date);
    }

    interface Presenter extends IPresenter {
        void searchRecordFileDays(SearchFileDaysParam param);
    }
}
