/*
 * Draws a centred horizontal row of round dots, one per page, with the selected dot dark and the
 * rest light. initData rebuilds the dots and then calls setCurrentPage, which repaints every dot
 * with a fresh oval drawable. The stored page is only read back through getCurrentPage.
 */
package com.taltalia.eye.play.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A row of dots, one per page; the current page's dot is dark. */
public class PageIndicatorView extends LinearLayout {

    private int currentPage;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initData(int pageCount, int selectedIndex) {
        removeAllViews();
        // The dot is 6 dp converted to pixels, for example 18 px at density 3. Each margin is half
        // a dot, so neighbouring dots sit one dot width apart.
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
        setCurrentPage(selectedIndex);
    }

    public void setCurrentPage(int page) {
        // An index outside 0 to count-1 is still stored, but then every dot stays light.
        currentPage = page;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(dot);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
