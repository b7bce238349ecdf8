/*
 * Checks the two date-and-range pickers, the portrait NewSelectPlaybackTimeActivity and the
 * landscape LandscapeSelectPlaybackTimeActivity. Both are opened with SearchFileDaysParam extras
 * for one day on NVR0005 channel 1. Calendar day cells are found by their text, and the Gregorian
 * calendar's recordings are detected from the colour of the dot drawn below a cell. The time
 * pickers are set directly before the confirm icon is tapped. setUp clears the click filter's
 * remembered view and the static Persian calendar flag, and tearDown clears the flag again after
 * the Persian test sets it.
 */
package com.taltalia.eye.play.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvweb.standin.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The date and time-range pickers as the search sheet opens them, for Office NVR channel 1
 * (recordings on 14 and 15 December 2026).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPlaybackTimeActivityTest {

    @Before
    public void setUp() throws Exception {
        CloudStandIn.reset();
        // The click filter remembers the last view clicked for the life of the process, and every
        // test starts its clock at the same time: forget that click.
        java.lang.reflect.Field lastViewId = ClickFilter.class.getDeclaredField("lastViewId");
        lastViewId.setAccessible(true);
        lastViewId.setInt(null, 0);
        // The Persian calendar switch is a static flag, so it is cleared before every test
        // regardless of what ran earlier.
        AppConfig.IS_USE_PERSIAN_CALENDAR = false;
    }

    @After
    public void tearDown() {
        AppConfig.IS_USE_PERSIAN_CALENDAR = false;
    }

    /**
     * The first param carries the device, channel mask 1 and the day's start at 00:00; the second
     * carries only the end, 23:59 on the same day. Both are parsed with the same yyyy-MM-dd HH:mm
     * pattern the text uses.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        SearchFileDaysParam days = new SearchFileDaysParam();
        days.setDevUid("NVR0005");
        days.setChannelMask(1);
        days.setCurrentDate("2026-12-15 00:00", "yyyy-MM-dd HH:mm");
        SearchFileDaysParam end = new SearchFileDaysParam();
        end.setCurrentDate("2026-12-15 23:59", "yyyy-MM-dd HH:mm");
        Intent intent = new Intent().putExtra("searchFileDaysParam", days).putExtra("searchFileDaysParam1", end)
                .putExtra("refreshTimePoint", true);
        intent.setClassName("com.taltalia.cloud", screen.getName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The day cell of the calendar with this number. */
    private static TextView day(View calendar, String number) {
        // Depth-first search in child order: the first TextView whose whole text equals the number
        // wins, and null means no cell has that text.
        if (calendar instanceof TextView && number.equals(((TextView) calendar).getText().toString())) {
            return (TextView) calendar;
        }
        if (calendar instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) calendar;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = day(group.getChildAt(i), number);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the Gregorian calendar draws its recordings dot under the day. */
    private static boolean hasMark(TextView day) {
        // Index 3 of getCompoundDrawables is the bottom drawable. A day counts as marked only when
        // that drawable is a GradientDrawable with a non-transparent colour, so a cleared dot
        // reads as unmarked.
        Drawable dot = day.getCompoundDrawables()[3];
        return dot instanceof GradientDrawable && ((GradientDrawable) dot).getColor().getDefaultColor() != Color.TRANSPARENT;
    }

    /**
     * The start minute is always 0 and only the end minute varies; (8, 9, 30) sets 08:00 to 09:30.
     */
    private static void setRange(Activity activity, int startHour, int endHour, int endMinute) {
        TimePicker start = activity.findViewById(R.id.playback_time_picker);
        TimePicker end = activity.findViewById(R.id.playback_time_picker_end);
        start.setHour(startHour);
        start.setMinute(0);
        end.setHour(endHour);
        end.setMinute(endMinute);
    }

    @Test
    public void marksRecordingDaysAndReturnsThePickedDayAndRange() {
        NewSelectPlaybackTimeActivity activity = open(NewSelectPlaybackTimeActivity.class);
        View calendar = activity.findViewById(R.id.playback_calendar_view);
        assertEquals("2026-12", ((TextView) activity.findViewById(R.id.playback_tv_selected_date)).getText().toString());
        // Days 14 and 15 carry the recordings dot and day 16 does not.
        assertTrue(hasMark(day(calendar, "14")));
        assertTrue(hasMark(day(calendar, "15")));
        assertFalse(hasMark(day(calendar, "16")));

        // Picking day 14 with 08:00 to 09:30 returns RESULT_OK with searchDate and endTime both on
        // that day.
        day(calendar, "14").performClick();
        setRange(activity, 8, 9, 30);
        activity.findViewById(R.id.playback_iv_confirm).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2026-12-14 08:00", result.getStringExtra("searchDate"));
        assertEquals("2026-12-14 09:30", result.getStringExtra("endTime"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeRefusesAnEndBeforeTheStart() {
        LandscapeSelectPlaybackTimeActivity activity = open(LandscapeSelectPlaybackTimeActivity.class);
        // A 10:00 start with a 09:00 end: confirm shows the schedule-time toast, does not finish
        // and sets no result intent.
        setRange(activity, 10, 9, 0);

        activity.findViewById(R.id.playback_iv_confirm).performClick();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.key_video_schedule_time_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void persianCalendarShowsThePersianMonthAndReturnsGregorianDates() {
        AppConfig.IS_USE_PERSIAN_CALENDAR = true;
        NewSelectPlaybackTimeActivity activity = open(NewSelectPlaybackTimeActivity.class);
        View pager = activity.findViewById(R.id.calendarPager);
        // 15 December 2026 is 24 Azar 1405; the 14th (23 Azar) has recordings, the 16th does not.
        assertEquals("1405-09", ((TextView) activity.findViewById(R.id.playback_tv_selected_date)).getText().toString());
        // The Persian calendar marks recording days in bold rather than with a dot. A null
        // typeface is treated as style 0, which is not bold.
        assertEquals(Typeface.BOLD, day(pager, "23").getTypeface().getStyle());
        assertNotEquals(Typeface.BOLD, day(pager, "25").getTypeface() == null ? 0 : day(pager, "25").getTypeface().getStyle());

        day(pager, "23").performClick();
        setRange(activity, 8, 9, 30);
        activity.findViewById(R.id.playback_iv_confirm).performClick();

        // The Persian pick still comes back as the Gregorian date and the chosen start time.
        assertEquals("2026-12-14 08:00", shadowOf(activity).getResultIntent().getStringExtra("searchDate"));
    }
}
