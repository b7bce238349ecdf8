package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/** A spinner date picker read as year, month (0-based) and day. */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDay() {
        return getDayOfMonth();
    }

    public void setCalendar(Calendar calendar) {
        updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
