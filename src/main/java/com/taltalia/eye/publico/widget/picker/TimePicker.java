package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/** A 24-hour spinner time picker read as hour of day and minute. */
public class TimePicker extends android.widget.TimePicker {

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIs24HourView(true);
    }

    public int getHourOfDay() {
        return getHour();
    }

    public void setCalendar(Calendar calendar) {
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
    }
}
