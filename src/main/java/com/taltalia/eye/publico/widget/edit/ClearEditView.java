package com.taltalia.eye.publico.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

/** A password field (masked, with the layout's android:hint) with an underline below it. */
public class ClearEditView extends LinearLayout {

    private final EditText etInput;
    private final View line;

    public ClearEditView(Context context) {
        this(context, null);
    }

    public ClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        etInput = new EditText(context);
        // A password input type is single-line already; setSingleLine() would drop its masking.
        etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The layout's android:hint is the field's hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        etInput.setHint(a.getText(0));
        a.recycle();
        addView(etInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setHideLine(boolean hide) {
        line.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public EditText getEtInput() {
        return etInput;
    }

    /** The typed text ("" when empty). */
    public String getInputText() {
        return etInput.getText() == null ? "" : etInput.getText().toString();
    }

    public void setHint(@StringRes int hint) {
        etInput.setHint(hint);
    }

    public void setEtHintTextSize(int sp) {
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
