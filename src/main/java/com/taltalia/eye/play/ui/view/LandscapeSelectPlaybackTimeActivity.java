/*
 * Lets the user pick a playback day and a start and end time in a dialog-style window, then
 * returns both times as result extras. Depending on AppConfig.IS_USE_PERSIAN_CALENDAR, either the
 * Persian CalendarPager or the Gregorian CalendarView is shown and wired up. initIntent reads the
 * search parameters and the initial times. Month changes send the shared mSearchParam to the
 * presenter's searchRecordFileDays. The presenter answers through the two showSchemeCalendarView
 * overloads, which mark days on whichever calendar is active. submitSelectedDate checks that the
 * start is before the end and finishes with RESULT_OK.
 */
package com.taltalia.eye.play.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.Calendar;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackActivitySelectTimeLandscapeBinding;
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
import com.taltalia.eye.publico.util.NotchUtil;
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

public class LandscapeSelectPlaybackTimeActivity extends BaseActivity<PlayPlaybackActivitySelectTimeLandscapeBinding, SelectPlaybackTimePresenter> implements SelectPlaybackTimeContract.View, CalendarView.OnCalendarSelectListener, View.OnClickListener {

    private CalendarView mCalendarView;
    private TextView tvSelectedDate;
    private TimePicker mStartTimePicker;
    private TimePicker mEndTimePicker;
    /**
     * Search request taken from the intent; it supplies the initial date and start time and is
     * changed in place before each month search.
     */
    private SearchFileDaysParam mSearchParam;
    private ChoiceMode choiceMode;
    /**
     * When true, scrolling the Gregorian calendar to another month starts a new record-day search.
     */
    private boolean refreshTimePoint;
    /**
     * Boxed, and unboxed in initView; when true the time pickers are hidden.
     */
    private Boolean isFromPlayback;
    private CalendarPager calendarPager;
    /**
     * mLastSelectMonthJdn is the Julian day of the last Persian month searched, so each month is
     * searched only once; mSelectJdn is the chosen Persian day read by submitSelectedDate. Both
     * start at -1 for "none yet".
     */
    private Long mLastSelectMonthJdn = -1L,mSelectJdn = -1L;
    /**
     * The first month-selected callback only sets this flag; later callbacks also move the
     * selected day into the new month.
     */
    private boolean isInitPersianCalendar = false;

    @Override
    public SelectPlaybackTimePresenter createPresenter() {
        return new SelectPlaybackTimePresenter(new SelectPlaybackTimeModel(), this);
    }

    @Override
    protected PlayPlaybackActivitySelectTimeLandscapeBinding getViewBinding() {
        return PlayPlaybackActivitySelectTimeLandscapeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showSchemeCalendarView(Map<String, Calendar> scheme) {
        // Gregorian path: the presenter supplies marked days keyed by string.
        mCalendarView.setSchemeDate(scheme);
    }

    @Override
    public void showSchemeCalendarView(HashSet<Long> schemeSet) {
        // Persian path: the marked days arrive as a set of Julian day numbers for the pager.
        calendarPager.setMonthEventSet(schemeSet);
    }

    @Override
    public void showSelectedDateView(@NonNull String content) {
        // Only the first seven characters of the converted string are shown, so a value starting
        // yyyy-MM shows just its year-month part.
        tvSelectedDate.setText(PersianCalendarUtil.INSTANCE.toMatchDateStr(content).substring(0, 7));
    }

    private void showSelectedDateView(Long jdn) {
        // The jdn is stored before formatting because the Persian submit path builds the result
        // date from mSelectJdn.
        mSelectJdn = jdn;
        showSelectedDateView(PersianCalendarUtil.INSTANCE.toGregorianDateStr(jdn));
    }

    @Override
    protected void initActivityOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Stops a tap outside the window from closing the picker.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvSelectedDate = binding.playbackTvSelectedDate;
        mCalendarView = binding.playbackCalendarView;
        mStartTimePicker = binding.playbackTimePicker;
        mEndTimePicker = binding.playbackTimePickerEnd;
        calendarPager = binding.calendarPager;

        // The bindings above must be assigned first, because initIntent configures the time
        // pickers and the calendar height through them.
        initIntent();
        // initIntent finishes the screen when the search parameters are missing.
        if (isFinishing()) return;

        calendarPager.setVisibility(AppConfig.IS_USE_PERSIAN_CALENDAR ?
                View.VISIBLE : View.GONE);
        mCalendarView.setVisibility(AppConfig.IS_USE_PERSIAN_CALENDAR ?
                View.GONE : View.VISIBLE);

        // isFromPlayback is non-null here: initIntent sets it unless the intent is null, and that
        // case has already finished and returned.
        if (!isFromPlayback) {
            binding.clTimePicker.setVisibility(View.VISIBLE);
        } else {
            binding.clTimePicker.setVisibility(View.GONE);
        }

        // SINGLE mode shows the cancel icon and MULTIPLE shows the title bar; a null choiceMode
        // hides both.
        binding.playbackIvCancel.setVisibility(choiceMode == ChoiceMode.SINGLE ? View.VISIBLE : View.GONE);
        binding.rlTitle.setVisibility(choiceMode == ChoiceMode.MULTIPLE ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        adjustDialogLayout();
        int currRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

        // The notch layout is adjusted only in ROTATION_90 on a screen that NotchUtil reports as
        // notched.
        if (currRotation == Surface.ROTATION_90 && NotchUtil.getScreenType(mContext)) {
            NotchUtil.setNotchScreenParentLayout(mContext, binding.getRoot());
        }
    }

    /**
     * Portrait docks the window full width at the bottom with wrap-content height. Landscape uses
     * half the screen width at the start edge and the full height, minus the status bar in pad
     * mode. For example, a 2400x1080 landscape screen gives a 1200 px wide window.
     */
    private void adjustDialogLayout() {
        View dialogView = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dialogView.getLayoutParams();

        if (ScreenUtils.isPortrait(this)) {
            lp.gravity = Gravity.START | Gravity.BOTTOM;
            lp.x = 0;
            lp.y = 0;
            lp.width = ScreenUtils.getScreenWidth(this);

            boolean isSupportNavBar = BarUtils.isSupportNavBar();

            // measure(0, 0) passes MeasureSpec.UNSPECIFIED on both axes, so each view works out
            // its natural size.
            binding.rlTitle.measure(0, 0);
            binding.playbackIvCancel.measure(0, 0);
            binding.playbackRlTopBar.measure(0, 0);
            binding.playbackRlContent.measure(0, 0);

            // 适配竖屏逻辑
            if (isSupportNavBar) {
                BarUtils.setNavBarVisibility(this, true);
            }
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.START | Gravity.BOTTOM;
            lp.width = ScreenUtils.getScreenWidth(this) / 2;
            int statusBarHeight = BarUtils.getStatusBarHeight();
            int   baseHeight = ScreenUtils.getScreenHeight(this);
            if  (AppVariate.isPadMode){
                lp.height = baseHeight- statusBarHeight;
            } else {
                lp.height=  baseHeight;
            }
        }

        // The edited params take effect only once pushed to the window manager for the attached
        // decor view, which is why this runs from onAttachedToWindow.
        getWindowManager().updateViewLayout(dialogView, lp);
    }

    private void initIntent() {
        // Finishing here is enough, because both initView and processLogic return early once
        // isFinishing is true.
        if (getIntent() == null) {
            finish();
            return;
        }
        mSearchParam = (SearchFileDaysParam) getIntent().getSerializableExtra("searchFileDaysParam");
        // Missing extras give a null choiceMode and false for both booleans.
        choiceMode = (ChoiceMode) getIntent().getSerializableExtra("choiceMode");
        refreshTimePoint = getIntent().getBooleanExtra("refreshTimePoint", false);
        isFromPlayback = getIntent().getBooleanExtra("isFromPlayback", false);

        if (mSearchParam == null) {
            finish();
            return;
        }
        mSearchParam.setUsePersianCalendar(AppConfig.IS_USE_PERSIAN_CALENDAR);

        mStartTimePicker.setIs24HourView(true);
        mStartTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // Looks up the platform id of the TimePicker's hour/minute separator so it can be
        // recoloured to the app text colour.
        int dividerId = Resources.getSystem().getIdentifier("divider", "id", "android");
        TextView startDivider = mStartTimePicker.findViewById(dividerId);
        startDivider.setTextColor(getResources().getColor(R.color.public_text));

        // The start picker opens at the request's time; the end picker opens at the second
        // parameter's time, or 23:59 (the day's last minute) when there is none.
        mStartTimePicker.setCurrentHour(mSearchParam.getHour());
        mStartTimePicker.setCurrentMinute(mSearchParam.getMinute());

        SearchFileDaysParam endParam = (SearchFileDaysParam) getIntent().getSerializableExtra("searchFileDaysParam1");

        mEndTimePicker.setIs24HourView(true);
        mEndTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        TextView endDivider = mEndTimePicker.findViewById(dividerId);
        endDivider.setTextColor(getResources().getColor(R.color.public_text));
        mEndTimePicker.setCurrentHour(endParam == null ? 23 : endParam.getHour());
        mEndTimePicker.setCurrentMinute(endParam == null ? 59 : endParam.getMinute());

        // Persian mode needs its date utilities initialised; item-height sizing applies only to
        // the Gregorian CalendarView.
        if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
            FunctionsKt.initUtils(getApplicationContext());
        } else {
            adjustCalendarViewHeight();
        }
    }

    /**
     * Each row's height is (available height minus 280dp) / 6, clamped to 30–60dp. Example:
     * landscape, 1080 px high at density 3: 1080 − 840 = 240, / 6 = 40 px. That is raised to the
     * 30dp floor of 90 px and stays under the 60dp cap of 180 px, giving 90 px.
     */
    private void adjustCalendarViewHeight() {
        //日历item高度设置
        int screenHeight = ScreenUtils.isPortrait(this) ?
                (ScreenUtils.getScreenHeight(this) * 2 / 3) :
                ScreenUtils.getScreenHeight(this);
        int calendarAreaMaxHeight = screenHeight - ConvertUtils.dp2px(QvBaseApp.getInstance(), 280f);
        int calendarItemMaxHeight = calendarAreaMaxHeight / 6; //6排item
        calendarItemMaxHeight = Math.max(calendarItemMaxHeight, ConvertUtils.dp2px(QvBaseApp.getInstance(), 30));  //设置30dp为最低限制，防止item文字显示不完整
        calendarItemMaxHeight = Math.min(calendarItemMaxHeight, ConvertUtils.dp2px(QvBaseApp.getInstance(), 60));  //设置最高只能显示60dp高
        mCalendarView.setCalendarItemHeight(calendarItemMaxHeight);
    }

    @Override
    public void setListener() {
        binding.playbackIvCancel.setOnClickListener(this);
        binding.playbackIvPreMonth.setOnClickListener(this);
        binding.playbackIvNextMonth.setOnClickListener(this);
        binding.playbackIvConfirm.setOnClickListener(this);
        binding.ivCancel.setOnClickListener(this);
        if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
            // These callbacks are Kotlin functions returning Unit, so the Java lambdas return
            // null.
            calendarPager.setOnDayClicked((jdn) -> {
                showSelectedDateView(jdn);
                return null;
            });
            calendarPager.setOnMonthSelected(() -> {
                long selectedJdn = calendarPager.getSelectedMonth().toJdn();
                // Repeated callbacks for the same month are ignored, so each month is searched
                // once until another month is selected.
                if (mLastSelectMonthJdn != selectedJdn) {
                    mLastSelectMonthJdn = selectedJdn;
                    if (isInitPersianCalendar) {
                        calendarPager.setSelectedDay(selectedJdn, true, false,
                                true, true);
                    } else {
                        isInitPersianCalendar = true;
                    }

                    AbstractDate selectedDate = new PersianDate(selectedJdn);
                    // The Persian year and month are turned into a list of Gregorian dates for the
                    // request, because mSearchParam holds Gregorian values.
                    List<String> monthRange = PersianCalendarUtil.INSTANCE.toGregorianMonthRange(selectedDate.getYear(), selectedDate.getMonth());
                    mSearchParam.setYearMonthDates(monthRange);

                    getP().searchRecordFileDays(mSearchParam);
                }
                return null;
            });
        } else {
            mCalendarView.setOnCalendarSelectListener(this);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void processLogic() {
        // initView may already have finished the activity when the search parameters were missing.
        if (isFinishing()) return;
        if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
             // The request holds a Gregorian date, so CivilDate turns it into the Julian day that
             // the Persian pager uses.
             long currentJdn = new CivilDate(mSearchParam.getYear(), mSearchParam.getMonth(),
                    mSearchParam.getDay()).toJdn();
            calendarPager.setSelectedDay(currentJdn, true, true, false, false);

            showSelectedDateView(currentJdn);
        } else {
            // 记录一下选中的日期
            AppVariate.setChooseCalendarStr(mSearchParam.getYear() + String.format(Locale.ENGLISH, "%02d",
                    mSearchParam.getMonth()) + String.format(Locale.ENGLISH, "%02d", mSearchParam.getDay()));

            // Posted so the scroll runs after the calendar view has been laid out.
            mCalendarView.post(() -> mCalendarView.scrollToCalendar(mSearchParam.getYear(),
                    mSearchParam.getMonth(), mSearchParam.getDay()));

            // Months below 10 get a leading zero, so month 3 shows as "-03", matching the yyyy-MM
            // label form.
            if (mSearchParam.getMonth() < 10) {
                tvSelectedDate.setText(mSearchParam.getYear() + "-0" + mSearchParam.getMonth());
            } else {
                tvSelectedDate.setText(mSearchParam.getYear() + "-" + mSearchParam.getMonth());
            }
        }
    }

    @Override
    public void updateSearchParamAbilityState(int abilityState) {
        // The callback can arrive when no search parameters were loaded.
        if (mSearchParam == null) return;
        mSearchParam.setLastAbilityState(abilityState);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (calendar == null) {
            return;
        }

        showSelectedDateView(DateUtil.toStandFormat(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        // Non-click selections come from scrolling or programmatic changes. They only update the
        // request's year and month, and search again if refreshTimePoint is set.
        if (!isClick) {
            mSearchParam.updateCurrentDate(calendar.getYear(), calendar.getMonth());
            if (refreshTimePoint) getP().searchRecordFileDays(mSearchParam);
            return;
        }

        // A click submits straight away only in SINGLE mode; otherwise the confirm button submits.
        if (choiceMode == ChoiceMode.SINGLE) {
            submitSelectedDate();
        }
    }

    @Override
    public void onClick(View v) {
        // If ClickFilter.filter flags this view id's click, it is dropped.
        if (ClickFilter.filter(v.getId())) {
            return;
        }

        int id = v.getId();
        if (id == R.id.playback_iv_cancel
                || id == R.id.iv_cancel) {
            finish();
        } else if (id == R.id.playback_iv_pre_month) {
            if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
                calendarPager.scrollToPreMonth(true);
            } else {
                mCalendarView.scrollToPre(true);
            }
        } else if (id == R.id.playback_iv_next_month) {
            if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
                calendarPager.scrollToNextMonth(true);
            } else {
                mCalendarView.scrollToNext(true);
            }
        } else if (id == R.id.playback_iv_confirm) {
            submitSelectedDate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In right-to-left layouts the arrow drawables are swapped, so "previous month" still
        // points backwards in reading order. Doing this in onResume applies it again each time the
        // screen returns.
        boolean isRTL = ScreenUtils.isRTL();
        //PreMonthIcon
        binding.playbackIvPreMonth.setImageResource(isRTL ?
                R.drawable.play_playback_selector_arrow_right :
                R.drawable.play_playback_selector_arrow_left);
        //NextMonthIcon
        binding.playbackIvNextMonth.setImageResource(isRTL ?
                R.drawable.play_playback_selector_arrow_left :
                R.drawable.play_playback_selector_arrow_right);
    }

    private void submitSelectedDate() {
        int startHour = mStartTimePicker.getCurrentHour();
        int startMin = mStartTimePicker.getCurrentMinute();
        int endHour = mEndTimePicker.getCurrentHour();
        int endMinute = mEndTimePicker.getCurrentMinute();
        // The end must be strictly after the start: 10:30–10:30 and 11:00–10:59 show the tip,
        // while 10:30–10:31 is accepted.
        if (startHour > endHour || (startHour == endHour && startMin >= endMinute)) {
            showMessage(R.string.key_video_schedule_time_tip);
        } else {
            int year,month,day;
            if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
                // The Persian path rebuilds the Gregorian date from mSelectJdn through CivilDate;
                // the Gregorian path reads the CalendarView's current selection.
                AbstractDate convertedDate = new CivilDate(mSelectJdn);

                year = convertedDate.getYear();
                month = convertedDate.getMonth();
                day = convertedDate.getDayOfMonth();
            }else {
                Calendar select = mCalendarView.getSelectedCalendar();
                year = select.getYear();
                month = select.getMonth();
                day = select.getDay();
            }

            // Both times share the chosen day and differ only in hour and minute.
            String startTime = DateUtil.toStandFormat(year, month, day, startHour, startMin);
            String endTime = DateUtil.toStandFormat(year, month, day, endHour, endMinute);

            Intent intent = new Intent();
            intent.putExtra("searchDate", startTime);
            intent.putExtra("endTime", endTime);
            // The caller receives the start as "searchDate" and the end as "endTime".
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
