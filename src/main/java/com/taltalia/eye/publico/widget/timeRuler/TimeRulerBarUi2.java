/*
 * Extends the draggable scale with drawing, scale units and a download zone. Each mode string
 * picks a unit from UNIT_MILLIS. applyScale turns that unit, the orientation and scaleRatio into
 * msPerPixel, which the base timeToX and xToTime use for both drawing and dragging. In zone mode,
 * onOwnTouch takes touches near a handle before the base class can drag the scale. moveZoneStart
 * and moveZoneEnd clamp the zone's edges. onDraw paints the recorded bars, the zone, the ticks and
 * the cursor line, in that order.
 */
package com.taltalia.eye.publico.widget.timeRuler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The playback time ruler: recorded spans as coloured bars (alarm recordings red), ticks of the
 * current unit ("unit 1 minute" … "unit 1 hour", each in a portrait and a wider landscape
 * spacing) and the cursor in the middle. In zone mode a download zone is shown between two
 * handles that can be dragged; the zone is 1 to 60 minutes long and its handles don't cross.
 */
public class TimeRulerBarUi2 extends BaseScaleBarUi2 {

    /**
     * Each entry lines up by index with UNIT_MILLIS. The indexed mode setter, the set…Model
     * methods and modeIndex all rely on this order.
     */
    public static final String[] MODES = {"unit 1 minute", "unit 5 minute", "unit 10 minute", "unit 30 minute", "unit 1 hour"};
    private static final long[] UNIT_MILLIS = {60_000L, 300_000L, 600_000L, 1_800_000L, 3_600_000L};
    public static final long MIN_ZONE_MILLIS = 60_000L;
    public static final long MAX_ZONE_MILLIS = 3_600_000L;
    /** The zone a new selection gets, from the cursor on. */
    public static final long DEFAULT_ZONE_MILLIS = 5 * 60_000L;

    public boolean isPicMode;

    private final Paint regionPaint = new Paint();
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint();
    private final Paint zonePaint = new Paint();
    private final float density;
    private OnModeChangeListener modeListener;
    private List<TimeShaftRegionItemUi2> data;
    private String currentMode = "unit 1 hour";
    private String laseMode;
    /**
     * This multiplies the tick spacing. A larger ratio means fewer milliseconds per pixel, which
     * zooms in.
     */
    private float scaleRatio = 1f;
    private boolean landscape;
    private boolean tickUp = true;
    private boolean zoneSelectMode;
    private long zoneStart;
    private long zoneEnd;
    /** 0 none, 1 the start handle, 2 the end handle. */
    private int draggedHandle;

    public TimeRulerBarUi2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density must be set before applyScale runs, because the tick spacing is measured in dp.
        density = getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setTextSize(10 * density);
        cursorPaint.setColor(Color.rgb(0xFF, 0xA0, 0x00));
        cursorPaint.setStrokeWidth(2 * density);
        zonePaint.setColor(Color.argb(0x60, 0x00, 0xC8, 0x50));
        // This replaces the base default of 60000 ms per pixel with the one-hour scale. For
        // example, at density 2 in portrait the spacing is 20 px, giving 3600000 / 20 = 180000 ms
        // per pixel.
        applyScale();
    }

    public void setOnModeChangeListener(OnModeChangeListener listener) {
        modeListener = listener;
    }

    public void setTickDirection(boolean up) {
        tickUp = up;
        invalidate();
    }

    public void setTimeShaftData(List<TimeShaftRegionItemUi2> data) {
        this.data = data;
        invalidate();
    }

    public List<TimeShaftRegionItemUi2> getTimeShaftData() {
        return data;
    }

    public void setTimeShaftDataAndCurrentTime(List<TimeShaftRegionItemUi2> data, Calendar currentTime) {
        this.data = data;
        setCalendar(currentTime);
    }

    /** mode indexes MODES. */
    public void setTimeShaftDataAndCurrentTime(List<TimeShaftRegionItemUi2> data, Calendar currentTime, int mode) {
        // An out-of-range index keeps the current mode, but the data and time are still applied.
        if (mode >= 0 && mode < MODES.length) {
            setMode(MODES[mode], true);
        }
        setTimeShaftDataAndCurrentTime(data, currentTime);
    }

    /** Moves the cursor to the time; null is ignored. */
    public void setCalendar(Calendar calendar) {
        if (calendar != null) {
            setCursorValue(calendar.getTimeInMillis());
        }
    }

    public Calendar getCurrentCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cursorValue);
        return calendar;
    }

    public String getCurrentMode() {
        return currentMode;
    }

    /** Sets the unit; notify tells the mode listener. An unknown mode is ignored. */
    public void setMode(String mode, boolean notify) {
        // Unknown strings are ignored, so currentMode stays one of MODES.
        if (!Arrays.asList(MODES).contains(mode)) {
            return;
        }
        currentMode = mode;
        // timeToX centres on cursorValue, so a unit change zooms around the cursor line while the
        // cursor's time stays put.
        applyScale();
        if (notify && modeListener != null) {
            modeListener.onChangeMode(mode);
        }
    }

    public void saveLaseMode() {
        laseMode = currentMode;
    }

    /** The mode saved by saveLaseMode (the current one when none was saved). */
    public String getLaseMode() {
        // For example, if saveLaseMode ran under "unit 5 minute" and the mode later changed, this
        // still returns "unit 5 minute".
        return laseMode == null ? currentMode : laseMode;
    }

    public void setScaleRatio(float ratio) {
        // Zero or a negative ratio falls back to 1, so msPerPixel stays positive.
        scaleRatio = ratio <= 0 ? 1f : ratio;
        applyScale();
    }

    public void set1MinModel() {
        setOrientedMode(0, false);
    }

    public void set1MinModelH() {
        setOrientedMode(0, true);
    }

    public void set5MinModel() {
        setOrientedMode(1, false);
    }

    public void set5MinModelH() {
        setOrientedMode(1, true);
    }

    public void set10MinModel() {
        setOrientedMode(2, false);
    }

    public void set10MinModelH() {
        setOrientedMode(2, true);
    }

    public void set30MinModel() {
        setOrientedMode(3, false);
    }

    public void set30MinModelH() {
        setOrientedMode(3, true);
    }

    public void set1HourModel() {
        setOrientedMode(4, false);
    }

    public void set1HourModelH() {
        setOrientedMode(4, true);
    }

    private void setOrientedMode(int index, boolean landscape) {
        // landscape must be set before setMode, so the applyScale call inside it uses the new
        // spacing.
        this.landscape = landscape;
        setMode(MODES[index], true);
    }

    /** Turns zone selection on (a fresh zone from the cursor on) or off. */
    public void setZoneSelectMode(boolean on) {
        zoneSelectMode = on;
        draggedHandle = 0;
        if (on) {
            zoneStart = cursorValue;
            // For example, a cursor at 10:00 gives a zone from 10:00 to 10:05.
            zoneEnd = cursorValue + DEFAULT_ZONE_MILLIS;
        }
        invalidate();
    }

    /** The download zone, or null outside zone mode. */
    public TimeShaftRegionItemUi2 getSelectZone() {
        // Each call builds a new item with record type 0.
        return zoneSelectMode ? new TimeShaftRegionItemUi2(zoneStart, zoneEnd, 0) : null;
    }

    /** Moves the zone's start edge, kept 1 to 60 minutes before the end. */
    public void moveZoneStart(long time) {
        // The start is clamped to between end minus 60 minutes and end minus 1 minute. With the
        // end at 10:30, a drag to 10:29:30 stops at 10:29 and a drag to 9:00 stops at 9:30.
        zoneStart = Math.max(zoneEnd - MAX_ZONE_MILLIS, Math.min(time, zoneEnd - MIN_ZONE_MILLIS));
        invalidate();
    }

    /** Moves the zone's end edge, kept 1 to 60 minutes after the start. */
    public void moveZoneEnd(long time) {
        // The end is clamped to between start plus 1 minute and start plus 60 minutes. With the
        // start at 10:00, a drag to 11:30 stops at 11:00.
        zoneEnd = Math.min(zoneStart + MAX_ZONE_MILLIS, Math.max(time, zoneStart + MIN_ZONE_MILLIS));
        invalidate();
    }

    @Override
    protected boolean onOwnTouch(MotionEvent event) {
        if (!zoneSelectMode) {
            return false;
        }
        float slop = 24 * density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start handle is tested first. When both handles lie within the slop of the
                // touch, the start handle wins.
                if (Math.abs(event.getX() - timeToX(zoneStart)) <= slop) {
                    draggedHandle = 1;
                } else if (Math.abs(event.getX() - timeToX(zoneEnd)) <= slop) {
                    draggedHandle = 2;
                } else {
                    draggedHandle = 0;
                }
                // Returning false for a down event away from both handles lets the base class
                // begin dragging the scale.
                return draggedHandle != 0;
            case MotionEvent.ACTION_MOVE:
                if (draggedHandle == 1) {
                    // The base class gets no events during a handle drag, so cursorValue, and with
                    // it the mapping xToTime uses, stays fixed.
                    moveZoneStart(xToTime(event.getX()));
                } else if (draggedHandle == 2) {
                    moveZoneEnd(xToTime(event.getX()));
                }
                return draggedHandle != 0;
            default:
                // Up, cancel and any other action end a handle drag. The event that ends a handle
                // drag is consumed here instead of reaching the base class.
                boolean handled = draggedHandle != 0;
                draggedHandle = 0;
                return handled;
        }
    }

    private int modeIndex() {
        // The floor of 0 falls back to the one-minute unit if the mode is ever not found.
        return Math.max(0, Arrays.asList(MODES).indexOf(currentMode));
    }

    private void applyScale() {
        // For example, at density 3 in landscape with ratio 1 the spacing is 48 px. On the
        // 5-minute unit that gives 300000 / 48 = 6250 ms per pixel.
        float tickSpacing = (landscape ? 16 : 10) * density * scaleRatio;
        // Keeping the spacing at least 1 px bounds msPerPixel by the unit when the ratio is tiny.
        msPerPixel = UNIT_MILLIS[modeIndex()] / Math.max(1f, tickSpacing);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The recorded bars fill the lower 45% of the height.
        float barTop = h * 0.55f;
        if (data != null) {
            for (TimeShaftRegionItemUi2 item : data) {
                // Bars are clamped to the view's edges. A span entirely off-screen ends up with
                // right not greater than left and is skipped.
                float left = Math.max(0, timeToX(item.getStartValue()));
                float right = Math.min(w, timeToX(item.getEndValue()));
                if (right > left) {
                    // Record type 2 is drawn red and every other type blue.
                    regionPaint.setColor(item.getRecordType() == 2 ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x1E, 0x88, 0xE5));
                    canvas.drawRect(left, barTop, right, h, regionPaint);
                }
            }
        }
        if (zoneSelectMode) {
            // The zone is drawn after the bars as a translucent band over the full height.
            canvas.drawRect(timeToX(zoneStart), 0, timeToX(zoneEnd), h, zonePaint);
        }
        long unit = UNIT_MILLIS[modeIndex()];
        // Integer division rounds the left edge's time down to a multiple of the unit, so the
        // first tick lies at or just left of the edge.
        long first = (xToTime(0) / unit) * unit;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // The loop bound is recomputed each pass and stops once the tick time passes the right
        // edge.
        for (long t = first; t <= xToTime(w); t += unit) {
            float x = timeToX(t);
            // Major ticks fall on multiples of six units counted from the epoch. A 10-minute unit
            // gives one every hour and a 1-hour unit one every six hours.
            boolean major = (t / unit) % 6 == 0;
            float len = (major ? 0.3f : 0.15f) * h;
            float y0 = tickUp ? 0 : h - len;
            canvas.drawLine(x, y0, x, y0 + len, tickPaint);
            if (major) {
                // The label sits just right of the tick: below the tick when ticks hang from the
                // top, above it otherwise.
                canvas.drawText(format.format(new Date(t)), x + 2 * density, tickUp ? len + tickPaint.getTextSize() : h - len - 2 * density, tickPaint);
            }
        }
        // The cursor is drawn last so it sits on top, at the centre x where timeToX(cursorValue)
        // lands.
        canvas.drawLine(w / 2f, 0, w / 2f, h, cursorPaint);
    }
}
