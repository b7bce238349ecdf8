/*
 * Drives the channel picker screen under Robolectric, opened with the extras a playback caller
 * sends, and checks the result code and the selectedDevices cards it finishes with. Each test
 * builds the activity through open, which fixes the choice mode, the playback flag and an empty
 * preselection. The tests then click bound views and read back the grid, the channel list and the
 * device list. setUp resets CloudStandIn, the device cache and the two shared PlayVariate objects
 * before signing in, so every test starts from the same account and empty statics. tearDown signs
 * out again.
 */
package com.taltalia.eye.play.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.common.PlayVariate;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.qvweb.standin.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The channel picker as playback opens it (request 100), signed in as erin (Office NVR, Lobby camera). */
@RunWith(RobolectricTestRunner.class)
public class SelectChannelActivityTest {

    @Before
    public void setUp() {
        CloudStandIn.reset();
        // Clears any devices cached by an earlier test, so the picker's device list depends only
        // on this test's sign-in.
        DeviceManager.clear();
        // The play window and video player are statics on PlayVariate's companion; nulling both
        // keeps one test's playback objects out of the next picker.
        PlayVariate.Companion.setPlayWindow(null);
        PlayVariate.Companion.setVideoPlayer(null);
        UserHelper.getInstance().login("erin@example.com", "erin123", null);
    }

    /** Signing in started the push channel: stop it, so no client outlives the test. */
    @After
    public void tearDown() {
        UserHelper.getInstance().logout(null);
    }

    /**
     * Builds the picker through create, start and resume, then idles the main looper so anything
     * posted during setup has run before the test reads views.
     */
    private static SelectChannelActivity open(ChoiceMode mode, boolean fromPlayback) {
        // The empty selectDevs list means nothing starts ticked, which the OK(n) counts in the
        // multiple-choice test rely on.
        Intent intent = new Intent().putExtra("choiceMode", mode).putExtra("isFromPlayback", fromPlayback)
                .putExtra("searchDate", "2026-12-15").putExtra("isPicMode", false)
                .putParcelableArrayListExtra("selectDevs", new ArrayList<ChannelCard>());
        intent.setClassName("com.taltalia.cloud", SelectChannelActivity.class.getName());
        SelectChannelActivity activity = Robolectric.buildActivity(SelectChannelActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Grid cells of the current page, in order. */
    private static List<View> gridCells(SelectChannelActivity activity) {
        List<View> cells = new ArrayList<>();
        ViewGroup grid = activity.binding.pgChannelGrid;
        // The paged grid holds rows of cells. Only row children containing a channel-name view are
        // counted, and any other child is skipped. Two rows of three cells give the six the first
        // test expects.
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c).findViewById(R.id.play_tv_channel_name) != null) {
                    cells.add(row.getChildAt(c));
                }
            }
        }
        return cells;
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so it is forced to
     * a 1080x1920 layout first. Without this, findViewHolderForAdapterPosition returns null and
     * the click throws.
     */
    private static View listRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String channelName(View cell) {
        return ((TextView) cell.findViewById(R.id.play_tv_channel_name)).getText().toString();
    }

    @Test
    public void picksOneChannelAfterBrowsingModesAndDevices() {
        // Single choice from playback: the grid starts on the first device's six channels.
        SelectChannelActivity activity = open(ChoiceMode.SINGLE, true);
        assertEquals("Office NVR", activity.binding.tvCurrentDevice.getText().toString());
        assertEquals(6, gridCells(activity).size());

        // The first click shows the list and hides the grid; the second click restores the grid,
        // so later steps start from it.
        activity.binding.ivChannelShowMode.performClick();
        assertEquals(View.VISIBLE, activity.binding.rvChannelList.getVisibility());
        assertEquals(View.GONE, activity.binding.pgChannelGrid.getVisibility());
        activity.binding.ivChannelShowMode.performClick();

        activity.binding.tvCurrentDevice.performClick();
        assertEquals(View.VISIBLE, activity.binding.rvDeviceList.getVisibility());
        // With submit false the query filters as typed, and "lobby" leaves exactly one device row.
        activity.binding.svDevice.setQuery("lobby", false);
        RecyclerView devices = activity.binding.rvDeviceList;
        assertEquals(1, devices.getAdapter().getItemCount());
        // The lobby camera has one channel: choosing the device plays it at once.
        listRow(devices, 0).performClick();

        assertTrue(activity.isFinishing());
        // A single pick opened from playback finishes with 201, unlike the 200 the multiple-choice
        // confirm gives below.
        assertEquals(201, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<ChannelCard> cards = result.getParcelableArrayListExtra("selectedDevices");
        assertEquals(1, cards.size());
        assertEquals("IPC0006", cards.get(0).getCid());
    }

    @Test
    public void multipleSelectionStopsAtFourInPlaybackAndConfirmsWithOkCount() {
        SelectChannelActivity activity = open(ChoiceMode.MULTIPLE, true);
        List<View> cells = gridCells(activity);
        // Five ticks are tried, but in playback the fifth is refused: cell 4 stays unchecked and
        // the confirm button reads OK(4).
        for (int i = 0; i < 5; i++) {
            cells.get(i).findViewById(R.id.play_cb_channel_select).performClick();
        }
        assertFalse(((CheckBox) cells.get(4).findViewById(R.id.play_cb_channel_select)).isChecked());
        assertEquals(activity.getString(R.string.key_ok) + "(4)", activity.binding.deviceBtToPreview.getText().toString());
        // Unticking cell 1 (channel 2) drops the count to three, leaving channels 1, 3 and 4,
        // which come back in that order.
        cells.get(1).findViewById(R.id.play_cb_channel_select).performClick();
        assertEquals(activity.getString(R.string.key_ok) + "(3)", activity.binding.deviceBtToPreview.getText().toString());

        activity.binding.deviceBtToPreview.performClick();

        assertEquals(200, shadowOf(activity).getResultCode());
        ArrayList<ChannelCard> cards = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selectedDevices");
        List<Integer> picked = new ArrayList<>();
        for (ChannelCard card : cards) {
            picked.add(card.getChannelNo());
        }
        assertEquals(List.of(1, 3, 4), picked);
    }

    @Test
    public void previewsAWholeDeviceOutsidePlayback() {
        // Outside playback the device row's quick-preview icon returns every channel of the first
        // device with 200 (six cards, NVR0005 first) instead of one channel.
        SelectChannelActivity activity = open(ChoiceMode.SINGLE, false);
        activity.binding.tvCurrentDevice.performClick();

        listRow(activity.binding.rvDeviceList, 0).findViewById(R.id.iv_quick_preview).performClick();

        assertEquals(200, shadowOf(activity).getResultCode());
        ArrayList<ChannelCard> cards = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selectedDevices");
        assertEquals(6, cards.size());
        assertEquals("NVR0005", cards.get(0).getCid());
    }

    @Test
    public void addDeviceLeavesForTheDeviceListAndCloseEndsWithoutResult() {
        // Adding a device finishes with RESULT_OK, while the close icon finishes with
        // RESULT_CANCELED. Separate activities keep one finish from affecting the other check.
        SelectChannelActivity adding = open(ChoiceMode.SINGLE, true);
        adding.binding.tvCurrentDevice.performClick();
        adding.binding.ivAddDevice.performClick();
        assertTrue(adding.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(adding).getResultCode());

        SelectChannelActivity closing = open(ChoiceMode.SINGLE, true);
        closing.binding.ivClose.performClick();
        assertTrue(closing.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(closing).getResultCode());
    }
}
