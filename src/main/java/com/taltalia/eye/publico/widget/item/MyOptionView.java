/*
 * Lays out a settings row in code: a vertical column holding the name and sub-name, then an end
 * icon. The name can come from the XML android:text attribute or from setName. The sub-name
 * appears only after setSubName gets non-empty text.
 */
package com.taltalia.eye.publico.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/** A settings row: name, smaller sub-name below it, and an icon at the end. */
public class MyOptionView extends LinearLayout {

    private final TextView tvName;
    private final TextView tvSubName;
    private final ImageView ivEnd;

    public MyOptionView(Context context) {
        this(context, null);
    }

    public MyOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tvName = new TextView(context);
        tvSubName = new TextView(context);
        // The second line starts out hidden, so a row with only a name takes no space for it.
        tvSubName.setVisibility(GONE);
        texts.addView(tvName);
        texts.addView(tvSubName);
        // Width 0 with weight 1 gives the text column all the width the icon leaves, so the icon
        // stays at the end edge.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivEnd = new ImageView(context);
        addView(ivEnd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // This reads android:text only when it is a resource reference. A literal string in
            // XML yields the default 0, so the name stays empty.
            int text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (text != 0) {
                tvName.setText(text);
            }
        }
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setSubName(String subName) {
        tvSubName.setText(subName);
        // Both null and "" hide the line (GONE), so the row shrinks back to a single line.
        tvSubName.setVisibility(subName == null || subName.isEmpty() ? GONE : VISIBLE);
    }

    public void setEndIcon(@DrawableRes int icon) {
        ivEnd.setImageResource(icon);
    }
}
