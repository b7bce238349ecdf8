/*
 * Checks the device alarm message page that the main screen opens by route. A device row shows its
 * unread count and expands into its messages. A message row expands into controls for download and
 * preview, and a call message shows whether it was answered. The @Config size gives the
 * RecyclerView a tall window to lay rows out in. Row indexes shift as rows expand: a device sits
 * at 0 and its messages follow right after it.
 */
package com.taltalia.eye.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.ui.view.fragment.AlarmDeviceMsgInfoFragment;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.manager.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** AlarmMessageInfoAdapter on the device alarm message page of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AlarmDeviceMessagePageTest {

    @Before
    public void setUp() {
        AlarmScreens.signInAlice();
    }

    /**
     * Scrolls and lays the list out before looking up the holder, since
     * findViewHolderForAdapterPosition only finds positions that are laid out and bound.
     */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        AlarmScreens.layOut(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlarmDeviceMsgInfoFragment openPage(MainActivity2 main) {
        // The page comes from the router path and is handed to the main screen; idling lets the
        // fragment transaction run before the page's view is used.
        AlarmDeviceMsgInfoFragment page = (AlarmDeviceMsgInfoFragment) RouterCenter.navigationFragment("/alarm/deviceAlarmMessage");
        main.switchDeviceAlarmMessageFragment(page);
        AlarmScreens.idle();
        return page;
    }

    @Test
    public void deviceRowOpensItsMessagesWhoseControlsReachDeviceAndMainScreen() throws InterruptedException {
        MainActivity2 main = AlarmScreens.startMain();
        // Set before the page opens, so the message controls offer download.
        DeviceManager.getDevice("NVR0001").setNotFisheyeDevice(true);
        AlarmDeviceMsgInfoFragment page = openPage(main);
        RecyclerView rows = (RecyclerView) page.requireView();

        // First row: Shop NVR with its 17 unread alarms.
        View device = row(rows, 0);
        assertEquals("17", ((TextView) device.findViewById(R.id.tv_message_unread)).getText().toString());
        AlarmScreens.click(device);
        List<AlarmInfo> shown = page.getRows();
        // Its messages follow it, newest first: a2, then a1 with its picture.
        assertEquals("a1", shown.get(2).getId());
        // Tapping the message marks it read and expands it; the row is looked up again afterwards
        // because the click can rebind its holder.
        AlarmScreens.click(row(rows, 2));
        assertTrue(AlarmScreens.cloudAlarm("a1").read);
        View message = row(rows, 2);
        assertEquals(View.VISIBLE, message.findViewById(R.id.ll_control_layout).getVisibility());
        assertEquals(View.VISIBLE, message.findViewById(R.id.iv_big_pic).getVisibility());

        AlarmScreens.click(message.findViewById(R.id.iv_download));
        // The prefix is device NVR0001, channel 1, which are a1's device and channel.
        assertTrue(AlarmScreens.awaitDownloads().getName().startsWith("NVR0001_1_"));

        AlarmScreens.click(row(rows, 2).findViewById(R.id.iv_preview));
        assertEquals(AppVariate.fragmentTagPreview, main.getMCurrentFragmentTag());
    }

    @Test
    public void callRowReadsWhetherTheCallWasAnswered() {
        MainActivity2 main = AlarmScreens.startMain();
        RecyclerView rows = (RecyclerView) openPage(main).requireView();
        // Second row: the garden camera; its message a3 is a door-open call nobody answered.
        AlarmScreens.click(row(rows, 1));
        // Row 1 is the garden camera; once it expands, index 2 is its message a3.
        TextView outcome = row(rows, 2).findViewById(R.id.tv_alarm_type);
        assertEquals(main.getString(R.string.key_call_denied), outcome.getText().toString());
    }
}
