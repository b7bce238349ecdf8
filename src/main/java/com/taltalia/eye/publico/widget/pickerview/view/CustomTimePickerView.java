/*
 * Builds a dialog from a layout that holds a date picker, a 24-hour time picker and cancel and
 * confirm buttons. Callers seed the pickers with setDate and then call show. Confirm builds a
 * Calendar from the picker fields, closes the dialog, then passes the time to the listener. Cancel
 * only closes the dialog.
 */
package com.taltalia.eye.publico.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.taltalia.eye.play.R;

import java.util.Calendar;
import java.util.Date;

/** A dialog picking a date and a time to the minute; confirming hands the picked time to the listener. */
public class CustomTimePickerView {

    /** Gets the confirmed time (seconds 0) and the view that confirmed it. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Dialog dialog;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public CustomTimePickerView(Context context, OnTimeSelectListener listener) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.publico_dialog_time_picker);
        datePicker = dialog.findViewById(R.id.publico_dp_date);
        timePicker = dialog.findViewById(R.id.publico_tp_time);
        timePicker.setIs24HourView(true);
        dialog.findViewById(R.id.publico_bt_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.publico_bt_confirm).setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            // clear() zeroes every field, milliseconds included, and the six-argument set() leaves
            // milliseconds alone. Without clear() the result would keep the current instant's
            // milliseconds.
            picked.clear();
            // DatePicker months are 0-based like Calendar's, so March passes through as 2 with no
            // adjustment.
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getHour(), timePicker.getMinute(), 0);
            dialog.dismiss();
            // The dialog is dismissed before the listener runs, so the listener sees isShowing()
            // return false.
            listener.onTimeSelect(picked.getTime(), v);
        });
    }

    /** The time the pickers start from. */
    public void setDate(Calendar calendar) {
        // updateDate takes the 0-based Calendar month unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
