/*
 * Drives the main screen's alarm tab under Robolectric to check two things: single and bulk
 * deletion with the "more" popup's rows, and alarm-setting switches that must still hold after the
 * device list is loaded again. The first test keeps one ListView across all its steps, so each
 * step sees the rows the one before left: 15, then 14 after one delete, then 0 after delete all.
 * The second test builds the settings activity from the intent the alarm tab started, unchecks
 * boxes, then queries the device list again and reads the stored switches from DeviceManager.
 */
package com.taltalia.eye.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.core.app.ApplicationProvider;

import com.taltalia.eye.alarm.ui.view.SelectAlarmMsgFilterActivity;
import com.taltalia.eye.alarm.ui.view.SelectAlarmSettingChannelActivity;
import com.taltalia.eye.alarm.ui.view.fragment.NewAlarmMsgListFragment;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A long press deletes one alarm; the "more" popup deletes all, searches, and opens settings, which are stored. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDeleteAndMoreTest {

    @Before
    public void setUp() {
        // Resets cloud data, downloads and devices before each test; otherwise a deletion in one
        // test would change the row counts the next test expects.
        AlarmScreens.signInAlice();
    }

    @Test
    public void longPressDeletesOneAndMorePopupOffersItsRows() {
        MainActivity2 main = AlarmScreens.startMain();
        NewAlarmMsgListFragment fragment = AlarmScreens.openAlarmTab(main);
        ListView list = AlarmScreens.list(fragment);

        // Row 0 is a2, the newest.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The long press only queues the confirm dialog, so the looper is run first and the dialog
        // exists when its positive button is pressed.
        AlarmScreens.idle();
        AlarmScreens.confirmLatestDialog();
        assertNull(AlarmScreens.cloudAlarm("a2"));
        // The first page held 15 rows, and deleting one leaves 14 without loading another page.
        assertEquals(14, list.getAdapter().getCount());

        Application app = ApplicationProvider.getApplicationContext();
        View more = fragment.requireView().findViewById(R.id.titlebar_iv_right_second);
        AlarmScreens.click(more);
        // Each click on "more" shows a new popup, so the latest popup is fetched after every click
        // rather than reusing one already dismissed.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        AlarmScreens.click(popup.getContentView().findViewById(R.id.tv_search_alarm));
        // Search starts the filter screen for a result, while the setting row below starts its
        // screen plainly, hence the two different getters.
        assertEquals(SelectAlarmMsgFilterActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AlarmScreens.click(more);
        AlarmScreens.click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_alarm_setting));
        assertEquals(SelectAlarmSettingChannelActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AlarmScreens.click(more);
        AlarmScreens.click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_alarm));
        AlarmScreens.confirmLatestDialog();
        // Delete all empties the list and removes the account's alarms from the cloud data that
        // cloudAlarm reads.
        assertEquals(0, list.getAdapter().getCount());
        assertNull(AlarmScreens.cloudAlarm("a1"));
        // Bob's alarm is not Alice's to delete.
        assertNotNull(AlarmScreens.cloudAlarm("b1"));
    }

    @Test
    public void alarmSettingSwitchesAreStoredAndHoldAfterTheDeviceListReloads() {
        MainActivity2 main = AlarmScreens.startMain();
        NewAlarmMsgListFragment fragment = AlarmScreens.openAlarmTab(main);
        AlarmScreens.click(fragment.requireView().findViewById(R.id.iv_alarm_setting));
        SelectAlarmSettingChannelActivity screen = Robolectric.buildActivity(SelectAlarmSettingChannelActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The expandable list is taken as the first child of the activity's content view.
        ExpandableListView list = (ExpandableListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        // Shop NVR's row, then its channels: its own box and channel 2's (Till) turn push off.
        AlarmScreens.click(list.getChildAt(0).findViewById(R.id.cb_item_close_device));
        // The list is laid out again after the click so that child index 2 matches the rows as
        // they now stand.
        AlarmScreens.layOut(list);
        AlarmScreens.click(list.getChildAt(2).findViewById(R.id.cb_item_close_device));
        AlarmScreens.layOut(list);
        // Turning a channel off leaves the device's own box unchecked.
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_item_close_device)).isChecked());

        // The device list is queried again and waited for, so the switches read next come from the
        // reloaded devices and show the change was stored, not only shown.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, true).blockingFirst();
        Device nvr = DeviceManager.getDevice("NVR0001");
        assertFalse(nvr.isAlarmOpenSwitch());
        // Channel 1 was not touched and stays on, while channel 2 (index 1) is off.
        assertTrue(nvr.getSubChannelList().get(0).isAlarmOpenSwitch());
        assertFalse(nvr.getSubChannelList().get(1).isAlarmOpenSwitch());
    }
}
