/*
 * Shows a date picker with start and end time pickers in a dialog-style window, and returns the
 * chosen day and time range to the caller with RESULT_OK. AppConfig.IS_USE_PERSIAN_CALENDAR picks
 * either the Gregorian CalendarView or the Persian CalendarPager. initView reads the intent extras
 * through initIntent, processLogic moves the calendar to the day held in the SearchFileDaysParam,
 * and setListener wires the buttons and calendar callbacks. On a month change the code writes the
 * new month into the shared search parameter and asks the presenter to search for days that have
 * recordings. The presenter answers through showSchemeCalendarView, which marks those days.
 */
package com.taltalia.eye.play.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.Calendar;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackActivitySelectTimeNewBinding;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.ui.contract.SelectPlaybackTimeContract;
import com.taltalia.eye.play.ui.model.SelectPlaybackTimeModel;
import com.taltalia.eye.play.ui.presenter.SelectPlaybackTimePresenter;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.util.BarUtils;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.DateUtil;
import com.taltalia.eye.publico.util.PersianCalendarUtil;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.persiancalendar.CalendarPager;
import com.taltalia.eye.publico.widget.persiancalendar.utils.FunctionsKt;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.ClickFilter;

import io.github.persiancalendar.calendar.AbstractDate;
import io.github.persiancalendar.calendar.CivilDate;
import io.github.persiancalendar.calendar.PersianDate;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewSelectPlaybackTimeActivity extends BaseActivity<PlayPlaybackActivitySelectTimeNewBinding, SelectPlaybackTimePresenter> implements SelectPlaybackTimeContract.View, CalendarView.OnCalendarSelectListener, View.OnClickListener {
    private TextView tvSelectedDate;
    private CalendarView mCalendarView;
    private TimePicker mStartTimePicker;
    private TimePicker mEndTimePicker;
    private ChoiceMode choiceMode;

    // 月份切换时是否重新查询录像日期
    private boolean refreshTimePoint;
    /**
     * Read from the "isFromPlayback" extra. When true, the time pickers are hidden, and in
     * portrait adjustDialogLayout adds the navigation bar height.
     */
    private Boolean isFromPlayback;
    /**
     * Julian day number of the last month reported by the Persian pager. The -1 start value makes
     * the first month callback count as a change.
     */
    private Long mLastSelectMonthJdn = -1L;
    /**
     * Julian day number of the day selected in Persian mode. submitSelectedDate converts it back
     * to a civil date.
     */
    private Long mSelectJdn = -1L;
    private CalendarPager calendarPager;
    private boolean isInitPersianCalendar = false;//判断波斯历是否初始化


    /**
     * Holds the incoming date and start time, and carries the current month to the presenter's
     * record-day search. initIntent finishes the screen when it is absent.
     */
    private SearchFileDaysParam mSearchParam;

    /**
     * Gregorian-mode marking: the calendar view gets the presenter's map of scheme entries.
     */
    @Override
    public void showSchemeCalendarView(Map<String, Calendar> map) {
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Persian-mode counterpart: the pager gets a set of Long keys to mark for the month.
     */
    @Override
    public void showSchemeCalendarView(HashSet<Long> schemeSet) {
        calendarPager.setMonthEventSet(schemeSet);
    }

    @Override
    public void updateSearchParamAbilityState(int state) {
        // Ignored when no search parameters were supplied.
        if (mSearchParam == null) return;
        mSearchParam.setLastAbilityState(state);
    }

    @Override
    public SelectPlaybackTimePresenter createPresenter() {
        return new SelectPlaybackTimePresenter(new SelectPlaybackTimeModel(), this);
    }

    @Override
    protected PlayPlaybackActivitySelectTimeNewBinding getViewBinding() {
        return PlayPlaybackActivitySelectTimeNewBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showSelectedDateView(@NonNull  String date) {
        // Keeps the first seven characters of the converted string, the same width as the
        // year-dash-month text that processLogic writes in Gregorian mode.
        tvSelectedDate.setText(PersianCalendarUtil.INSTANCE.toMatchDateStr(date).substring(0, 7));
    }

    /**
     * Records the Persian-mode selection before showing it, so that a later confirm uses this day.
     */
    private void showSelectedDateView(Long date) {
        mSelectJdn = date;
        showSelectedDateView(PersianCalendarUtil.INSTANCE.toGregorianDateStr(date));
    }

    private void adjustCalendarViewHeight() {
        // Portrait mode sizes against two thirds of the screen. For example, a 2400 px portrait
        // screen gives 1600; at density 3, 280 dp is 840 px, so each of the six rows gets (1600 -
        // 840) / 6 = 126 px.
        int screenHeight = ScreenUtils.isPortrait(this) ? ScreenUtils.getScreenHeight(this) * 2 / 3 : ScreenUtils.getScreenHeight(this);
        int itemHeight = (screenHeight - ConvertUtils.dp2px(QvBaseApp.getInstance(), 280F)) / 6;
        int min = ConvertUtils.dp2px(QvBaseApp.getInstance(), 30F);
        int max = ConvertUtils.dp2px(QvBaseApp.getInstance(), 60F);
        // Clamps the row height to 30–60 dp; at density 3 that is 90–180 px, so 126 stays as it
        // is.
        int height = Math.min(Math.max(itemHeight, min), max);
        mCalendarView.setCalendarItemHeight(height);
    }

    /**
     * Portrait pins a full-width window to the bottom-start, with its height equal to the sum of
     * the sections. Landscape uses half the width and the full height, minus the status bar in pad
     * mode.
     */
    private void adjustDialogLayout() {
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        if (ScreenUtils.isPortrait(this)) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            boolean isSupportNavBar = BarUtils.isSupportNavBar();
            // measure(0, 0) passes an UNSPECIFIED spec, so each section reports its natural height
            // before any layout pass.
            binding.rlTitle.measure(0, 0);
            binding.playbackIvCancel.measure(0, 0);
            binding.playbackRlTopBar.measure(0, 0);
            binding.playbackRlContent.measure(0, 0);
            int rlTitleHeight = binding.rlTitle.getMeasuredHeight();
            int ivCancelHeight = binding.playbackIvCancel.getMeasuredHeight();
            int rlTopBarHeight = binding.playbackRlTopBar.getMeasuredHeight();
            int rlContentHeight = binding.playbackRlContent.getMeasuredHeight();
            // Sections set to GONE add nothing to the window height.
            int height = (binding.rlTitle.getVisibility() == View.GONE ? 0 : rlTitleHeight)
                    + (binding.playbackIvCancel.getVisibility() == View.GONE ? 0 : ivCancelHeight)
                    + rlTopBarHeight
                    + rlContentHeight;
            if (isSupportNavBar) {
                int navBarHeight = BarUtils.getNavBarHeight();
                // Falls back to 40 dp when the bar utility reports no usable height.
                if (navBarHeight <= 0) navBarHeight = ConvertUtils.dp2px(QvBaseApp.getInstance(), 40F);
                // 手机有导航栏，此场景：从视频播放弹出框，需要加导航栏的高度，在底部导航栏留出空间
                height += isFromPlayback ? navBarHeight : 0;
                BarUtils.setNavBarVisibility(this, false);
            }
            layoutParams.height = height;
        } else {
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            layoutParams.width = ScreenUtils.getScreenWidth(this) / 2;
            int statusBarHeight = BarUtils.getStatusBarHeight();
            layoutParams.height = AppVariate.isPadMode ? ScreenUtils.getScreenHeight(this) - statusBarHeight : ScreenUtils.getScreenHeight(this);
        }
        // Pushes the changed parameters to the already attached decor view.
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    private void initIntent() {
        // 如果意图有问题，则直接关闭当前界面
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The start time comes from "searchFileDaysParam"; the end time comes from
        // "searchFileDaysParam1", read further down.
        mSearchParam = (SearchFileDaysParam) getIntent().getSerializableExtra("searchFileDaysParam");
        choiceMode = (ChoiceMode) intent.getSerializableExtra("choiceMode");
        refreshTimePoint = intent.getBooleanExtra("refreshTimePoint", false);
        isFromPlayback = intent.getBooleanExtra("isFromPlayback", false);
        if (mSearchParam == null) {
            finish();
            return;
        }
        // Tells the search parameter which calendar system is in use before any search is started.
        mSearchParam.setUsePersianCalendar(AppConfig.IS_USE_PERSIAN_CALENDAR);
        mStartTimePicker.setIs24HourView(true);
        // Blocking descendant focus keeps the pickers' inner fields from taking focus.
        mStartTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Looks up the platform id of the TimePicker's hour–minute separator so its text color can
        // follow the app theme.
        int dividerId = Resources.getSystem().getIdentifier("divider", "id", "android");
        TextView startDivider = mStartTimePicker.findViewById(dividerId);
        startDivider.setTextColor(getResources().getColor(R.color.public_text));
        mStartTimePicker.setCurrentHour(mSearchParam.getHour());
        mStartTimePicker.setCurrentMinute(mSearchParam.getMinute());
        SearchFileDaysParam endParam = (SearchFileDaysParam) getIntent().getSerializableExtra("searchFileDaysParam1");
        mEndTimePicker.setIs24HourView(true);
        mEndTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TextView endDivider = mEndTimePicker.findViewById(dividerId);
        endDivider.setTextColor(getResources().getColor(R.color.public_text));
        // Without an end parameter the range ends at 23:59, the last minute of the day.
        mEndTimePicker.setCurrentHour(endParam == null ? 23 : endParam.getHour());
        mEndTimePicker.setCurrentMinute(endParam == null ? 59 : endParam.getMinute());
        // The Persian pager needs its utilities set up; only the Gregorian view uses the computed
        // row height.
        if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
            FunctionsKt.initUtils(getApplicationContext());
        } else {
            adjustCalendarViewHeight();
        }
    }

    private void submitSelectedDate() {
        int startHour = mStartTimePicker.getCurrentHour();
        int startMinute = mStartTimePicker.getCurrentMinute();
        int endHour = mEndTimePicker.getCurrentHour();
        int endMinute = mEndTimePicker.getCurrentMinute();
        // 判断起始时间是否合理，不合理给出提示
        if (startHour > endHour || (startHour == endHour && startMinute >= endMinute)) {
            showMessage(R.string.key_video_schedule_time_tip);
            return;
        }

        int year;
        int month;
        int day;
        // A Persian selection is turned into a civil (Gregorian) date, so both branches return
        // Gregorian fields.
        if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
            AbstractDate civil = new CivilDate(mSelectJdn);
            year = civil.getYear();
            month = civil.getMonth();
            day = civil.getDayOfMonth();
        } else {
            Calendar calendar = mCalendarView.getSelectedCalendar();
            year = calendar.getYear();
            month = calendar.getMonth();
            day = calendar.getDay();
        }
        // Both strings share the same day and differ only in the time.
        String startTime = DateUtil.toStandFormat(year, month, day, startHour, startMinute);
        String endTime = DateUtil.toStandFormat(year, month, day, endHour, endMinute);
        Intent intent = new Intent();
        intent.putExtra("searchDate", startTime);
        intent.putExtra("endTime", endTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView(Bundle bundle) {
        tvSelectedDate = binding.playbackTvSelectedDate;
        mCalendarView = binding.playbackCalendarView;
        mStartTimePicker = binding.playbackTimePicker;
        mEndTimePicker = binding.playbackTimePickerEnd;
        calendarPager = binding.calendarPager;
        // Runs after the picker fields are assigned, because initIntent configures those pickers.
        initIntent();
        // initIntent finishes the screen when the search parameters are missing.
        if (isFinishing()) return;
        // Only one of the two calendars is visible, chosen by the same config flag.
        calendarPager.setVisibility(AppConfig.IS_USE_PERSIAN_CALENDAR ? View.VISIBLE : View.GONE);
        mCalendarView.setVisibility(AppConfig.IS_USE_PERSIAN_CALENDAR ? View.GONE : View.VISIBLE);
        if (!isFromPlayback) {
            binding.clTimePicker.setVisibility(View.VISIBLE);
        } else {
            binding.clTimePicker.setVisibility(View.GONE);
        }
        // SINGLE shows the cancel icon and MULTIPLE shows the title bar; any other mode hides
        // both.
        binding.playbackIvCancel.setVisibility(choiceMode == ChoiceMode.SINGLE ? View.VISIBLE : View.GONE);
        binding.rlTitle.setVisibility(choiceMode == ChoiceMode.MULTIPLE ? View.VISIBLE : View.GONE);
        // Copies the current window attributes and stretches the window to fill its parent.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        BarUtils.setStatusBarVisibility(getWindow(), true);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (calendar == null) return;
        showSelectedDateView(DateUtil.toStandFormat(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        // A selection that is not a tap updates the month in the search parameter, and re-queries
        // recorded days only when refreshTimePoint was requested.
        if (!isClick) {
            mSearchParam.updateCurrentDate(calendar.getYear(), calendar.getMonth());
            if (refreshTimePoint) {
                getP().searchRecordFileDays(mSearchParam);
            }
            return;
        }
        // In single mode a tap commits at once; otherwise the confirm button commits.
        if (choiceMode == ChoiceMode.SINGLE) {
            submitSelectedDate();
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickFilter rejects the click for this view id.
        if (ClickFilter.filter(v.getId())) return;
        // Both cancel buttons close the screen without setting a result.
        if (v.getId() == R.id.playback_iv_cancel || v.getId() == R.id.iv_cancel) {
            finish();
        } else if (v.getId() == R.id.playback_iv_pre_month) {
            if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
                calendarPager.scrollToPreMonth(true);
            } else {
                mCalendarView.scrollToPre(true);
            }
        } else if (v.getId() == R.id.playback_iv_next_month) {
            if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
                calendarPager.scrollToNextMonth(true);
            } else {
                mCalendarView.scrollToNext(true);
            }
        } else if (v.getId() == R.id.playback_iv_confirm) {
            submitSelectedDate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In right-to-left layouts the arrow images are swapped, so each month button keeps
        // pointing the way it scrolls.
        boolean isRTL = ScreenUtils.isRTL();
        binding.playbackIvPreMonth.setImageResource(isRTL ? R.drawable.play_playback_selector_arrow_right : R.drawable.play_playback_selector_arrow_left);
        binding.playbackIvNextMonth.setImageResource(isRTL ? R.drawable.play_playback_selector_arrow_left : R.drawable.play_playback_selector_arrow_right);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void processLogic() {
        if (isFinishing()) return;
        if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
            // Builds the Julian day from the Gregorian fields in the parameter, selects it in the
            // pager and shows it.
            long jdn = new CivilDate(mSearchParam.getYear(), mSearchParam.getMonth(), mSearchParam.getDay()).toJdn();
            calendarPager.setSelectedDay(jdn,true,true,false,false);
            showSelectedDateView(jdn);
        } else {
            // Builds a year plus zero-padded month and day string; for example, 2024, 5, 7 gives
            // "20240507".
            String chooseTime = mSearchParam.getYear() + String.format(Locale.ENGLISH, "%02d", mSearchParam.getMonth()) + String.format(Locale.ENGLISH, "%02d", mSearchParam.getDay());
            AppVariate.setChooseCalendarStr(chooseTime);
            // Posted so that the scroll runs after the calendar view has been laid out.
            mCalendarView.post(() -> mCalendarView.scrollToCalendar(mSearchParam.getYear(), mSearchParam.getMonth(), mSearchParam.getDay()));
            // Pads the month by hand; for example, month 5 shows as "2024-05".
            if (mSearchParam.getMonth() < 10) {
                tvSelectedDate.setText(mSearchParam.getYear() + "-0" + mSearchParam.getMonth());
            } else {
                tvSelectedDate.setText(mSearchParam.getYear() + "-" + mSearchParam.getMonth());
            }
        }
    }

    @Override
    public void setListener() {
        binding.playbackIvCancel.setOnClickListener(this);
        binding.playbackIvPreMonth.setOnClickListener(this);
        binding.playbackIvNextMonth.setOnClickListener(this);
        binding.playbackIvConfirm.setOnClickListener(this);
        binding.ivCancel.setOnClickListener(this);
        if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
            // A tapped day only updates the header and mSelectJdn; the lambda returns null to
            // satisfy the Kotlin callback.
            calendarPager.setOnDayClicked(date -> {
                showSelectedDateView(date);
                return null;
            });
            calendarPager.setOnMonthSelected(() -> {
                long jdn = calendarPager.getSelectedMonth().toJdn();
                // Repeated callbacks for the same month are ignored; the -1 start value makes the
                // first one count.
                if (mLastSelectMonthJdn != jdn) {      //监听当前月份变化
                    mLastSelectMonthJdn = jdn;
                    if (isInitPersianCalendar) { //非首次进入，视为手动滑动月份
                        // Later month changes also move the selected day to the new month's Julian
                        // day.
                        calendarPager.setSelectedDay(jdn,true,false,true,true);
                    } else {
                        isInitPersianCalendar = true;
                    }
                    // Converts the Persian month into its Gregorian date range, stores that range
                    // in the parameter and starts a record-day search for it.
                    AbstractDate date = new PersianDate(jdn);
                    List<String> yearMonthDates = PersianCalendarUtil.INSTANCE.toGregorianMonthRange(date.getYear(), date.getMonth());
                    mSearchParam.setYearMonthDates(yearMonthDates);
                    getP().searchRecordFileDays(mSearchParam);
                }
                return null;
            });
        } else {
            // In Gregorian mode, selections go through onCalendarSelect.
            mCalendarView.setOnCalendarSelectListener(this);
        }
    }
}
