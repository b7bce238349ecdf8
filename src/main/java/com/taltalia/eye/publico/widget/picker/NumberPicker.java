package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

/** A platform number picker that also names the scroll listener of the app's inline pickers. */
public class NumberPicker extends android.widget.NumberPicker {

    /** Told when a scroll of the picker ends and when its scroll state changes. */
    public interface OnScrollListener {
        void onScrollCompleted();

        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
