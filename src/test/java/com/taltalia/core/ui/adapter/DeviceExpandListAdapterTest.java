/*
 * Tests DeviceExpandListAdapter inside SelectDeviceChannelActivity, and also in separate adapters
 * that use that activity as their host. open() starts the picker with a choice mode and a
 * picture-mode flag, then waits until the adapter has one group per device in DeviceManager.
 * groupOf() maps a device id to a group position, and the tests click on row views built with a
 * null convertView. Assertions read selection state from Group and Child, the activity's result,
 * and the latest toast.
 */
package com.taltalia.core.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import com.taltalia.core.R;
import com.taltalia.eye.device.DeviceTestSupport;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.ui.view.SelectDeviceChannelActivity;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;

import com.taltalia.qvweb.userauth.QvUserAuthApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The device/channel list adapter in its host, playback's channel picker, over Alice's devices
 * (NVR0001 with 4 channels, IPC0002 offline, IPC0003 shared to her with playback only).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceExpandListAdapterTest {

    @Before
    public void setUp() {
        // Runs the shared sign-in helper before each test, so DeviceManager holds the account's
        // devices.
        DeviceTestSupport.signInAlice();
    }

    private static SelectDeviceChannelActivity open(ChoiceMode mode, boolean picMode) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SelectDeviceChannelActivity.class)
                .putExtra("choiceMode", mode)
                .putExtra("isPicMode", picMode)
                .putExtra("searchDate", "2026-12-15");
        SelectDeviceChannelActivity a = Robolectric.buildActivity(SelectDeviceChannelActivity.class, intent).setup().get();
        // The adapter fills after launch, so the test waits until it holds one group for each
        // device.
        DeviceTestSupport.idleUntil(() -> a.getAdapter().getGroupCount() == DeviceManager.getDeviceList().size());
        return a;
    }

    /**
     * Linear search by device cid; a device that is not found throws an AssertionError carrying
     * its uid, which fails the test.
     */
    private static int groupOf(DeviceExpandListAdapter adapter, String uid) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getGroup(i).getDevice().getCid().equals(uid)) {
                return i;
            }
        }
        throw new AssertionError(uid);
    }

    private static View groupRow(SelectDeviceChannelActivity a, int group) {
        // A null convertView asks the adapter for a new group row; the LinearLayout only serves as
        // the parent.
        return a.getAdapter().getGroupView(group, true, null, new LinearLayout(a));
    }

    @Test
    public void singlePickInTheGridReturnsTheChannelWith201() throws InterruptedException {
        SelectDeviceChannelActivity a = open(ChoiceMode.SINGLE, false);
        int nvr = groupOf(a.getAdapter(), "NVR0001");
        GridView grid = a.getAdapter().getChildView(nvr, 0, true, null, new LinearLayout(a))
                .findViewById(R.id.device_gv_channel_grid);

        // Grid position 1 is the second channel, so the result below reports channel number 2.
        grid.performItemClick(null, 1, 1);

        // A single pick closes the picker with result code 201 and puts the chosen channel in
        // "selectedDevices".
        assertEquals(201, shadowOf(a).getResultCode());
        ArrayList<ChannelCard> picked = shadowOf(a).getResultIntent().getParcelableArrayListExtra("selectedDevices");
        assertEquals(1, picked.size());
        assertEquals("NVR0001", picked.get(0).getCid());
        assertEquals(2, picked.get(0).getChannelNo());
        assertTrue(a.isFinishing());
    }

    @Test
    public void groupBoxSelectsAllChannelsOfTheDevice() throws InterruptedException {
        SelectDeviceChannelActivity a = open(ChoiceMode.MULTIPLE, false);
        int nvr = groupOf(a.getAdapter(), "NVR0001");
        // Changes the channel at index 2 before the click; the expected count of 3 out of 4 shows
        // that channel is left unselected.
        DeviceManager.getDevice("NVR0001").getSubChannelList().get(2).setCctvType(3);

        groupRow(a, nvr).findViewById(R.id.cb_item_device).performClick();

        Group group = a.getAdapter().getGroup(nvr);
        assertEquals(3, group.getSelectedChildCount());
        assertFalse(group.getChildItem(2).isChecked());
    }

    @Test
    public void channelCheckIconTogglesOneChannel() throws InterruptedException {
        SelectDeviceChannelActivity a = open(ChoiceMode.MULTIPLE, false);
        int nvr = groupOf(a.getAdapter(), "NVR0001");
        // Builds child row 1 in list mode, where the check icon toggles one channel.
        View row = a.getAdapter().getChildView(nvr, 1, false, null, new LinearLayout(a));

        row.findViewById(R.id.iv_item_device).performClick();

        assertTrue(a.getAdapter().getChild(nvr, 1).isChecked());
        assertEquals(1, a.getAdapter().getGroup(nvr).getSelectedChildCount());
    }

    @Test
    public void iotDeviceCannotBeSelectedWholeInPictureMode() throws InterruptedException {
        // Set before open() so the IoT category is in place when the groups are built.
        DeviceManager.getDevice("IPC0002").setDeviceCategory(Device.CATEGORY_IOT);
        SelectDeviceChannelActivity a = open(ChoiceMode.MULTIPLE, true);
        int iot = groupOf(a.getAdapter(), "IPC0002");

        groupRow(a, iot).findViewById(R.id.cb_item_device).performClick();

        // In picture mode the IoT device stays unselected and a toast gives the reason.
        assertEquals(0, a.getAdapter().getGroup(iot).getSelectedChildCount());
        assertEquals(a.getString(R.string.key_can_no_pic_play), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesGroupWithoutADeviceIsSelectedWholeInPictureMode() throws InterruptedException {
        SelectDeviceChannelActivity host = open(ChoiceMode.MULTIPLE, true);
        // A separate adapter is used so it can take a group whose device is null, which the
        // picker's own groups never have.
        DeviceExpandListAdapter adapter = new DeviceExpandListAdapter(host, 0, ChoiceMode.MULTIPLE, 1, false);
        adapter.setPicMode(true);
        Group favourites = new Group("Favourites", null);
        favourites.addChild(new Child(DeviceManager.getDevice("NVR0001").getSubChannelList().get(0)));
        // The group holds one channel, so selecting the whole group should select exactly one
        // child.
        adapter.updateGroups(List.of(favourites));

        adapter.getGroupView(0, false, null, new LinearLayout(host)).findViewById(R.id.cb_item_device).performClick();

        assertEquals(1, favourites.getSelectedChildCount());
    }

    @Test
    public void longPressInTheGridReportsTheChannel() throws InterruptedException {
        SelectDeviceChannelActivity a = open(ChoiceMode.SINGLE, false);
        int nvr = groupOf(a.getAdapter(), "NVR0001");
        List<Child> pressed = new ArrayList<>();
        a.getAdapter().setOnGridItemLongClickListener((group, child) -> pressed.add(child));
        GridView grid = a.getAdapter().getChildView(nvr, 0, true, null, new LinearLayout(a))
                .findViewById(R.id.device_gv_channel_grid);

        // Calls the listener directly because the grid is not laid out; position 3 is the fourth
        // channel, whose sub-channel id is 4.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);

        assertEquals(4, pressed.get(0).getSubChannel().getId());
    }

    @Test
    public void alarmPushBoxChecksOnlineAndSharePermission() throws InterruptedException {
        // Only an accepted share is one of her devices.
        QvUserAuthApi.getInstance().setDeviceShareStatus("IPC0003", true, ret -> { });
        // Reloads so the accepted share shows up in DeviceManager's device list.
        DeviceTestSupport.reloadDevices();
        SelectDeviceChannelActivity host = open(ChoiceMode.SINGLE, false);
        DeviceExpandListAdapter adapter = new DeviceExpandListAdapter(host, 0, ChoiceMode.SINGLE, 1, true, false);
        List<Group> groups = new ArrayList<>();
        for (Device d : DeviceManager.getDeviceList()) {
            groups.add(Group.of(d));
        }
        // Builds one group per device, so group positions follow DeviceManager's list order.
        adapter.updateGroups(groups);
        List<Integer> switched = new ArrayList<>();
        adapter.setOnItemCheckListener(switched::add);

        CheckBox own = adapter.getGroupView(groupOf(adapter, "NVR0001"), false, null, new LinearLayout(host))
                .findViewById(R.id.cb_item_close_device);
        CheckBox offline = adapter.getGroupView(groupOf(adapter, "IPC0002"), false, null, new LinearLayout(host))
                .findViewById(R.id.cb_item_close_device);
        CheckBox shared = adapter.getGroupView(groupOf(adapter, "IPC0003"), false, null, new LinearLayout(host))
                .findViewById(R.id.cb_item_close_device);
        // The earlier states are saved because clicks on refused boxes must leave them unchanged.
        boolean offlineBefore = offline.isChecked();
        boolean sharedBefore = shared.isChecked();
        own.performClick();
        offline.performClick();
        shared.performClick();

        // Only the own device reaches the check listener. The shared device was clicked last, so
        // the latest toast is its no-permission message.
        assertEquals(List.of(groupOf(adapter, "NVR0001")), switched);
        assertEquals(offlineBefore, offline.isChecked());
        assertEquals(sharedBefore, shared.isChecked());
        assertEquals(host.getString(R.string.key_download_nopermission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowRebuiltFromAGridRowStillShowsItsArrow() throws InterruptedException {
        SelectDeviceChannelActivity a = open(ChoiceMode.SINGLE, false);
        int nvr = groupOf(a.getAdapter(), "NVR0001");
        View gridRow = a.getAdapter().getChildView(nvr, 0, true, null, new LinearLayout(a));
        // Switching mode and then building a group row comes before asking for a child row in the
        // new mode.
        a.getAdapter().updateShowMode(DeviceExpandListAdapter.SIMPLE_LIST_MODE);
        groupRow(a, nvr);

        // Passing the grid-mode row as convertView checks that the list row still contains the
        // arrow and shows it.
        View listRow = a.getAdapter().getChildView(nvr, 0, false, gridRow, new LinearLayout(a));

        assertNotNull(listRow.findViewById(R.id.device_iv_right_arrow));
        assertEquals(View.VISIBLE, listRow.findViewById(R.id.device_iv_right_arrow).getVisibility());
    }
}
