/*
 * Draws a count badge over an image view. setNumber stores the count, reading null as 0, and
 * invalidates the view. onDraw paints the image first, then a red circle with white centred text
 * near the top right corner.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

/** An icon with a red count badge in its top right corner; no badge at 0. */
public class NumberView extends AppCompatImageView {

    private final Paint badge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;

    public NumberView(Context context) {
        super(context);
        badge.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        // The text size is 10sp converted to pixels, and the badge radius is derived from it, so
        // the badge grows with the user's font scale.
        text.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNumber(Integer number) {
        this.number = number == null ? 0 : number;
        invalidate();
    }

    public int getNumber() {
        return number;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number <= 0) {
            return;
        }
        // At scaledDensity 3 the text is 30px, giving a 24px radius; the centre sits 12px left of
        // the right padding and 24px down.
        float radius = text.getTextSize() * 0.8f;
        float cx = getWidth() - getPaddingRight() - radius / 2;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, badge);
        // Subtracting half of ascent plus descent centres the digits vertically on cy.
        canvas.drawText(number > 99 ? "99+" : String.valueOf(number), cx, cy - (text.ascent() + text.descent()) / 2, text);
    }
}
