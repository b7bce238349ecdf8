/* Small stand-in for the wuhenzhizao titlebar library (com.wuhenzhizao.titlebar), which is not served here. */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.utils.ScreenUtils;

/**
 * A title bar built in code. Its children, all with RelativeLayout.LayoutParams, are in this
 * order: 0 a status-bar spacer (0 px high until someone sets its height), 1 the centred title
 * text, 2 the right-hand slot, 3 the left image button. The three below the spacer are one action
 * bar high (the theme's actionBarSize, or 48dp).
 *
 * <p>The right-hand slot first holds the right custom view: a row with one ImageView that carries
 * the app's id {@code titlebar_iv_right_second} when the app defines that id (looked up by name,
 * so that this class needs no resources). {@link #setRightView} puts another view in the slot
 * instead.
 */
public class CommonTitleBar extends RelativeLayout {
    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final FrameLayout rightSlot;
    private final LinearLayout rightCustomView;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int barHeight = theme.getDimensionPixelSize(0, ScreenUtils.dp2PxInt(context, 48));
        theme.recycle();
        int padding = ScreenUtils.dp2PxInt(context, 12);

        View statusBar = new View(context);
        statusBar.setId(generateViewId());
        addView(statusBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        TextView title = new TextView(context);
        centerTextView = title;
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(BELOW, statusBar.getId());
        addView(title, titleParams);

        rightCustomView = new LinearLayout(context);
        rightCustomView.setGravity(Gravity.CENTER_VERTICAL);
        ImageView rightSecond = new ImageView(context);
        rightSecond.setPadding(padding, 0, padding, 0);
        int rightSecondId = getResources().getIdentifier("titlebar_iv_right_second", "id", context.getPackageName());
        if (rightSecondId != 0) {
            rightSecond.setId(rightSecondId);
        }
        rightCustomView.addView(rightSecond, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rightSlot = new FrameLayout(context);
        rightSlot.addView(rightCustomView, slotParams());
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(BELOW, statusBar.getId());
        addView(rightSlot, rightParams);

        leftImageButton = new ImageButton(context);
        leftImageButton.setBackground(null);
        leftImageButton.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(BELOW, statusBar.getId());
        addView(leftImageButton, leftParams);
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    /** The row holding the {@code titlebar_iv_right_second} ImageView (out of the bar once setRightView ran). */
    public View getRightCustomView() {
        return rightCustomView;
    }

    /** Shows this view at the right end of the bar, in place of what was there. */
    public void setRightView(View view) {
        rightSlot.removeAllViews();
        rightSlot.addView(view, slotParams());
    }

    private static FrameLayout.LayoutParams slotParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
    }
}
