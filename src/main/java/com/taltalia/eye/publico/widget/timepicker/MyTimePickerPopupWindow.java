package com.taltalia.eye.publico.widget.timepicker;

import android.content.Context;
import android.widget.PopupWindow;

/** A popup time picker window (playback keeps a reference to close it when leaving). */
public class MyTimePickerPopupWindow extends PopupWindow {

    public MyTimePickerPopupWindow(Context context) {
        super(context);
    }
}
