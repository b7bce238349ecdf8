/*
 * Runs the filter screen that the alarm tab starts for a result, picks a device and event types on
 * its type page, hands the result back, and checks that the next query and delete all follow the
 * filter. setUp opens the alarm tab and clicks search, so each test begins with a start for a
 * result already pending. openFilterScreen takes that start and keeps it in started, which
 * returnResult needs so it can route the result back to the main screen. Robolectric does not pass
 * a result from one built activity to another by itself, so returnResult reads the finishing
 * screen's result and feeds it to the main screen through receiveResult. Device buttons and the
 * call tab are found by their shown text.
 */
package com.taltalia.eye.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmInfoRequest;
import com.taltalia.eye.alarm.ui.view.SelectAlarmMsgFilterActivity;
import com.taltalia.eye.alarm.ui.view.fragment.AlarmFilterTypeFragment;
import com.taltalia.eye.alarm.ui.view.fragment.NewAlarmMsgListFragment;
import com.taltalia.eye.main.ui.view.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The filter screen (request 202) and its event-type page; the result drives the next query and delete all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AlarmFilterSearchTest {

    private MainActivity2 main;
    private NewAlarmMsgListFragment fragment;
    private ListView list;

    @Before
    public void setUp() {
        AlarmScreens.signInAlice();
        main = AlarmScreens.startMain();
        fragment = AlarmScreens.openAlarmTab(main);
        list = AlarmScreens.list(fragment);
        // This click queues the filter screen's start, which openFilterScreen takes.
        AlarmScreens.click(fragment.requireView().findViewById(R.id.iv_search));
    }

    /** The filter screen as the alarm tab started it. */
    private ShadowActivity.IntentForResult started;

    private SelectAlarmMsgFilterActivity openFilterScreen() {
        // Kept in a field because returnResult must send the result back against this same request
        // intent.
        started = shadowOf(main).getNextStartedActivityForResult();
        SelectAlarmMsgFilterActivity screen = Robolectric.buildActivity(SelectAlarmMsgFilterActivity.class, started.intent)
                .setup().get();
        AlarmScreens.idle();
        return screen;
    }

    private static AlarmFilterTypeFragment typePage(SelectAlarmMsgFilterActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The first matching fragment is returned, and none at all fails the test with a clear
            // message.
            if (f instanceof AlarmFilterTypeFragment) return (AlarmFilterTypeFragment) f;
        }
        throw new AssertionError("no type page");
    }

    private static void tapTypeRow(AlarmFilterTypeFragment page, int position) {
        // Scrolls and lays the list out first, since a holder exists only for a position that has
        // been laid out.
        RecyclerView rows = page.requireView().findViewById(R.id.rv_list);
        rows.scrollToPosition(position);
        AlarmScreens.layOut(rows);
        AlarmScreens.click(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    private static View withText(View root, String text) {
        // Searches depth-first in child order and returns the first TextView whose text equals
        // text; it returns null if none matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void returnResult(SelectAlarmMsgFilterActivity screen) {
        // The OK button must finish the screen with RESULT_OK before the result is passed on.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        AlarmScreens.idle();
    }

    private void filterOnShopNvrMotion() {
        SelectAlarmMsgFilterActivity screen = openFilterScreen();
        View page = screen.findViewById(android.R.id.content);
        RadioButton shopNvr = (RadioButton) withText(page, "Shop NVR");
        ((RadioGroup) shopNvr.getParent()).check(shopNvr.getId());
        AlarmFilterTypeFragment types = typePage(screen);
        // All event types start checked: the header clears them, then motion (row 1) is checked.
        AlarmScreens.click(types.requireView().findViewById(R.id.iv_check));
        tapTypeRow(types, 1);
        AlarmScreens.click(types.requireView().findViewById(R.id.bt_ok));
        returnResult(screen);
    }

    /** Checks only row of the call tab, confirms, and hands the result to the alarm tab. */
    private void filterOnCallKind(int row) {
        SelectAlarmMsgFilterActivity screen = openFilterScreen();
        AlarmScreens.click(withText(screen.findViewById(android.R.id.content), screen.getString(R.string.alarm_filter_tab_call)));
        AlarmFilterTypeFragment calls = typePage(screen);
        // The loop below reads this arguments object after each header click, so it sees the
        // page's changes through this same instance.
        AlarmInfoRequest request = (AlarmInfoRequest) calls.requireArguments().getSerializable("alarm_request");
        // The header goes from some checked to all, and from all to none.
        while (request.check_type_state_call != 3) {
            AlarmScreens.click(calls.requireView().findViewById(R.id.iv_check));
        }
        // The chosen row is then the only call kind that is checked.
        tapTypeRow(calls, row);
        AlarmScreens.click(calls.requireView().findViewById(R.id.bt_ok));
        returnResult(screen);
    }

    @Test
    public void filterOnOneDeviceAndMotionAppliesToTheNextQuery() {
        filterOnShopNvrMotion();

        // Shop NVR holds 14 motion alarms of Alice's 18.
        assertEquals(14, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AlarmInfo info = (AlarmInfo) list.getAdapter().getItem(i);
            assertEquals("NVR0001", info.getDevId());
            // Every row is on the NVR and carries the event code of the motion row.
            assertEquals(2, info.getEvent());
        }
    }

    @Test
    public void callTabSelectAllHandsBackAllCalls() {
        SelectAlarmMsgFilterActivity screen = openFilterScreen();
        AlarmScreens.click(withText(screen.findViewById(android.R.id.content), screen.getString(R.string.alarm_filter_tab_call)));
        AlarmFilterTypeFragment calls = typePage(screen);
        AlarmInfoRequest request = (AlarmInfoRequest) calls.requireArguments().getSerializable("alarm_request");
        // Unchecking "incoming call" makes the choice partial; the header then selects all again.
        tapTypeRow(calls, 0);
        AlarmScreens.click(calls.requireView().findViewById(R.id.iv_check));
        AlarmScreens.click(calls.requireView().findViewById(R.id.bt_ok));

        // With every call kind selected, the request carries no ring status and no event types,
        // and filterType is 1.
        assertNull(request.ringEventStatus);
        assertTrue(request.eventTypes.isEmpty());
        assertEquals(1, request.filterType);
        returnResult(screen);
        // Alice's only call alarm: a3, the door opened on the garden camera.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("a3", ((AlarmInfo) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void callTabHandsBackTheCheckedCallKinds() {
        // a3, Alice's only call, was a call on motion: "Incoming call" alone finds nothing.
        filterOnCallKind(0);
        assertEquals(0, list.getAdapter().getCount());

        // Every filter run needs a new start from search, because openFilterScreen takes the
        // pending start.
        AlarmScreens.click(fragment.requireView().findViewById(R.id.iv_search));
        filterOnCallKind(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("a3", ((AlarmInfo) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void deleteAllDeletesWhatTheFilterCovers() {
        filterOnShopNvrMotion();
        Application app = ApplicationProvider.getApplicationContext();
        AlarmScreens.click(fragment.requireView().findViewById(R.id.titlebar_iv_right_second));
        AlarmScreens.click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_alarm));
        AlarmScreens.confirmLatestDialog();

        // With the filter active, delete all empties the list and removes the NVR's motion alarm
        // a1.
        assertEquals(0, list.getAdapter().getCount());
        assertNull(AlarmScreens.cloudAlarm("a1"));
        // Shop NVR's alarm input and the garden camera's call stay.
        assertNotNull(AlarmScreens.cloudAlarm("a4"));
        assertNotNull(AlarmScreens.cloudAlarm("a3"));
    }
}
