package com.taltalia.eye.publico.widget.timeRuler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal scale whose centre line (the cursor) marks a time in epoch milliseconds. Dragging
 * moves the scale under the cursor; lifting the finger reports the cursor's time.
 */
public class BaseScaleBarUi2 extends View {

    public interface OnCursorListener {
        void onProgressChanged(long time, boolean move);

        void onStartTrackingTouch(long time);

        void onStopTrackingTouch(long time);
    }

    protected long cursorValue = System.currentTimeMillis();
    /** Milliseconds per pixel. */
    protected float msPerPixel = 60_000f;
    protected OnCursorListener cursorListener;
    private float lastX;
    private boolean tracking;

    public BaseScaleBarUi2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCursorListener(OnCursorListener listener) {
        cursorListener = listener;
    }

    public void setCursorValue(long value) {
        cursorValue = value;
        invalidate();
    }

    public long getCursorValue() {
        return cursorValue;
    }

    /** The x coordinate of a time on this view. */
    public float timeToX(long time) {
        return getWidth() / 2f + (time - cursorValue) / msPerPixel;
    }

    /** The time at an x coordinate of this view. */
    public long xToTime(float x) {
        return cursorValue + (long) ((x - getWidth() / 2f) * msPerPixel);
    }

    /** Drops a drag in progress. */
    public void setResetStatus() {
        tracking = false;
    }

    /** A touch that subclasses take for themselves (the zone handles); true to keep it from the scale. */
    protected boolean onOwnTouch(MotionEvent event) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onOwnTouch(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (cursorListener != null) {
                    cursorListener.onStartTrackingTouch(cursorValue);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    cursorValue -= (long) ((event.getX() - lastX) * msPerPixel);
                    lastX = event.getX();
                    invalidate();
                    if (cursorListener != null) {
                        cursorListener.onProgressChanged(cursorValue, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    if (cursorListener != null) {
                        cursorListener.onStopTrackingTouch(cursorValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                return true;
        }
    }
}
