/*
 * Walks one alarm-tab list through paging, logout, an empty refresh and login again. Paging is
 * triggered by moving to the last row and dragging the refresh view up: 15 rows become 18, so the
 * first page holds 15 and the second holds 3, and load-more then turns off. Logout empties the
 * list, and pulling down while signed out shows the no-record toast. Logging in and posting
 * MessageLoginChangeEvent brings back the first page.
 */
package com.taltalia.eye.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.taltalia.eye.alarm.ui.view.fragment.NewAlarmMsgListFragment;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The alarm tab's list, its pages, and login and logout. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTabTest {

    @Before
    public void setUp() {
        AlarmScreens.signInAlice();
    }

    @Test
    public void listPagesRefreshesAndFollowsLogin() {
        MainActivity2 main = AlarmScreens.startMain();
        NewAlarmMsgListFragment fragment = AlarmScreens.openAlarmTab(main);
        ListView list = AlarmScreens.list(fragment);
        XRefreshView refresh = fragment.requireView().findViewById(R.id.out_refreshview);
        // Alice's devices hold 18 alarms: the first page has 15, newest first.
        assertEquals(15, list.getAdapter().getCount());
        assertTrue(refresh.isPullLoadEnable());

        // The list is put on its last row so that the upward drag reaches the load-more footer.
        list.setSelection(14);
        AlarmScreens.idle();
        // A negative dy drags up, which loads the next page.
        AlarmScreens.drag(refresh, -400);
        assertEquals(18, list.getAdapter().getCount());
        assertFalse(refresh.isPullLoadEnable());

        UserHelper.getInstance().logout(null);
        AlarmScreens.idle();
        assertEquals(0, list.getAdapter().getCount());
        // A login change takes the main screen to the device list: back to the alarm tab.
        AlarmScreens.openAlarmTab(main);
        list.setSelection(0);
        AlarmScreens.idle();
        // A positive dy pulls down to refresh, which signed out finds no records.
        AlarmScreens.drag(refresh, 400);
        assertEquals(main.getString(R.string.key_no_record), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        UserHelper.getInstance().login("alice@example.com", "alice123", null);
        // Logging in alone does not reload the list; the event is posted for that, and the tab is
        // opened again because a login change moves the main screen.
        EventBus.getDefault().post(new MessageLoginChangeEvent());
        AlarmScreens.openAlarmTab(main);
        assertEquals(15, list.getAdapter().getCount());
    }
}
