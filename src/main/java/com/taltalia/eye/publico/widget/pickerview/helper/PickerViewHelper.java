package com.taltalia.eye.publico.widget.pickerview.helper;

import android.content.Context;

import com.taltalia.eye.publico.widget.pickerview.view.CustomTimePickerView;

/** Makes the app's pickers. */
public final class PickerViewHelper {

    private PickerViewHelper() {
    }

    /** A date-and-time picker that hands each confirmed time to the listener. */
    public static CustomTimePickerView createTimePick(Context context, CustomTimePickerView.OnTimeSelectListener listener) {
        return new CustomTimePickerView(context, listener);
    }
}
