/* Small stand-in for the haibin CalendarView library (com.haibin.calendarview), which is not served here. */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Gregorian month calendar built from TextViews: a row of weekday names over six rows of days,
 * the week starting on the locale's first day. When its layout gives it an exact height too small
 * for two rows of days, it shows only the selected day's week and reports every week it comes to
 * to the {@link OnWeekChangeListener}.
 *
 * <p>Days whose key ({@link Calendar#toString()}) is in the scheme map get a dot, the selected day
 * a filled background, today bold text. A tap selects a day (isClick true). The scroll methods and
 * a horizontal fling move the selection by a month, or by a week in week mode (isClick false);
 * paging keeps the day of the month where the month allows. Paging is not animated, and there is
 * no date range.
 */
public class CalendarView extends FrameLayout {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final LinearLayout weekdayRow;
    private final LinearLayout[] rows = new LinearLayout[ROWS];
    private final TextView[][] cells = new TextView[ROWS][COLUMNS];
    private final Set<String> schemeKeys = new HashSet<>();
    private final int firstDayOfWeek;
    private final int accentColor;
    private final ColorStateList dayTextColors;
    private final String todayKey;
    private final GestureDetector flingDetector;
    private int itemHeight;
    private boolean weekMode;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnWeekChangeListener weekListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GregorianCalendar now = new GregorianCalendar();
        firstDayOfWeek = now.getFirstDayOfWeek();
        selected = new Calendar(now.get(GregorianCalendar.YEAR), now.get(GregorianCalendar.MONTH) + 1,
                now.get(GregorianCalendar.DAY_OF_MONTH));
        todayKey = selected.toString();
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        accentColor = theme.getColor(0, Color.rgb(0x21, 0x96, 0xF3));
        theme.recycle();
        itemHeight = dp(46);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekdayRow = new LinearLayout(context);
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int c = 0; c < COLUMNS; c++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setPadding(0, dp(4), 0, dp(4));
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7.
            label.setText(weekdays[(firstDayOfWeek - 1 + c) % COLUMNS + 1]);
            weekdayRow.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        column.addView(weekdayRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int r = 0; r < ROWS; r++) {
            rows[r] = new LinearLayout(context);
            for (int c = 0; c < COLUMNS; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setCompoundDrawablePadding(dp(2));
                cell.setOnClickListener(v -> {
                    Calendar day = (Calendar) v.getTag();
                    if (day != null) {
                        select(day, true);
                    }
                });
                cells[r][c] = cell;
                rows[r].addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            column.addView(rows[r], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        dayTextColors = cells[0][0].getTextColors();

        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A fling to the left moves forward, except in right-to-left layouts.
                if ((velocityX < 0) != (getLayoutDirection() == LAYOUT_DIRECTION_RTL)) {
                    scrollToNext(true);
                } else {
                    scrollToPre(true);
                }
                return true;
            }
        });
        showPage();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekListener = listener;
    }

    /** The selected day; today until something else is selected. */
    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marks the days of the map's values; a null map clears the marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemeKeys.clear();
        if (schemeDates != null) {
            for (Calendar day : schemeDates.values()) {
                if (day != null) {
                    schemeKeys.add(day.toString());
                }
            }
        }
        showPage();
    }

    public void clearSchemeDate() {
        schemeKeys.clear();
        showPage();
    }

    /** The height of one row of days, in pixels. */
    public void setCalendarItemHeight(int height) {
        itemHeight = height;
        for (LinearLayout row : rows) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getLayoutParams();
            params.height = height;
            row.setLayoutParams(params);
        }
    }

    /** Selects the day (month 1-based; an overflowing day rolls into the next month) and shows its page. */
    public void scrollToCalendar(int year, int month, int day) {
        select(plusDays(new Calendar(year, month, day), 0), false);
    }

    /** The next month, or the next week in week mode. Not animated, whatever smoothScroll says. */
    public void scrollToNext(boolean smoothScroll) {
        select(weekMode ? plusDays(selected, COLUMNS) : sameDayInMonth(1), false);
    }

    /** The previous month, or the previous week in week mode. Not animated, whatever smoothScroll says. */
    public void scrollToPre(boolean smoothScroll) {
        select(weekMode ? plusDays(selected, -COLUMNS) : sameDayInMonth(-1), false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean oneWeekOnly = false;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            weekdayRow.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            oneWeekOnly = available < weekdayRow.getMeasuredHeight() + 2 * itemHeight;
        }
        if (oneWeekOnly != weekMode) {
            weekMode = oneWeekOnly;
            showPage();
            // Posted: listeners are not run from inside a layout pass.
            post(this::notifyWeekChange);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (flingDetector.onTouchEvent(event)) {
            // The fling has paged; the day under the finger must not take the lifting as a tap.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private void select(Calendar day, boolean isClick) {
        String weekBefore = startOfWeek(selected).toString();
        selected = day;
        showPage();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
        if (!startOfWeek(day).toString().equals(weekBefore)) {
            notifyWeekChange();
        }
    }

    private void notifyWeekChange() {
        if (!weekMode || weekListener == null) {
            return;
        }
        Calendar start = startOfWeek(selected);
        List<Calendar> week = new ArrayList<>(COLUMNS);
        for (int i = 0; i < COLUMNS; i++) {
            week.add(plusDays(start, i));
        }
        weekListener.onWeekChange(week);
    }

    /** Fills the cells: the selected day's week in week mode, else its month (other cells left empty). */
    private void showPage() {
        Calendar first = startOfWeek(weekMode ? selected : new Calendar(selected.getYear(), selected.getMonth(), 1));
        int shownRows = weekMode ? 1 : ROWS;
        for (int r = 0; r < ROWS; r++) {
            rows[r].setVisibility(r < shownRows ? VISIBLE : GONE);
            for (int c = 0; c < COLUMNS; c++) {
                Calendar day = plusDays(first, r * COLUMNS + c);
                boolean shown = r < shownRows && (weekMode || day.getMonth() == selected.getMonth());
                bindCell(cells[r][c], shown ? day : null);
            }
        }
    }

    private void bindCell(TextView cell, Calendar day) {
        cell.setTag(day);
        cell.setEnabled(day != null);
        if (day == null) {
            cell.setText(null);
            cell.setBackground(null);
            cell.setCompoundDrawables(null, null, null, null);
            return;
        }
        String key = day.toString();
        boolean isSelected = key.equals(selected.toString());
        cell.setText(String.valueOf(day.getDay()));
        cell.setTypeface(null, key.equals(todayKey) ? Typeface.BOLD : Typeface.NORMAL);
        if (isSelected) {
            cell.setTextColor(Color.WHITE);
            GradientDrawable fill = new GradientDrawable();
            fill.setColor(accentColor);
            fill.setCornerRadius(dp(8));
            cell.setBackground(new InsetDrawable(fill, dp(3)));
        } else {
            cell.setTextColor(dayTextColors);
            cell.setBackground(null);
        }
        // Unmarked days get a transparent dot, so that all numbers sit at the same height.
        int dotColor = !schemeKeys.contains(key) ? Color.TRANSPARENT : isSelected ? Color.WHITE : accentColor;
        cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dot(dotColor));
    }

    private Drawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        dot.setSize(dp(4), dp(4));
        return dot;
    }

    private Calendar startOfWeek(Calendar day) {
        int dayOfWeek = toGregorian(day).get(GregorianCalendar.DAY_OF_WEEK);
        return plusDays(day, -((dayOfWeek - firstDayOfWeek + COLUMNS) % COLUMNS));
    }

    /** The selected day of the month, moved by months and capped at the new month's length. */
    private Calendar sameDayInMonth(int months) {
        GregorianCalendar month = new GregorianCalendar(selected.getYear(), selected.getMonth() - 1 + months, 1);
        int day = Math.min(selected.getDay(), month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
        return new Calendar(month.get(GregorianCalendar.YEAR), month.get(GregorianCalendar.MONTH) + 1, day);
    }

    private static Calendar plusDays(Calendar day, int days) {
        GregorianCalendar date = toGregorian(day);
        date.add(GregorianCalendar.DAY_OF_MONTH, days);
        return new Calendar(date.get(GregorianCalendar.YEAR), date.get(GregorianCalendar.MONTH) + 1,
                date.get(GregorianCalendar.DAY_OF_MONTH));
    }

    private static GregorianCalendar toGregorian(Calendar day) {
        return new GregorianCalendar(day.getYear(), day.getMonth() - 1, day.getDay());
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public interface OnCalendarSelectListener {
        /** Part of the listener's shape; never called here, as this calendar has no date range. */
        void onCalendarOutOfRange(Calendar calendar);

        /** isClick is true for a tap on a day, false for a scroll, a fling or scrollToCalendar. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnWeekChangeListener {
        /** The seven days of the week now shown (week mode only), from its first day. */
        void onWeekChange(List<Calendar> weekCalendars);
    }
}
