/*
 * Exercises the playback search sheet under Robolectric. It opens with one preselected channel and
 * a SearchParam, lets the user change record type, stream, date range and channel, and finishes
 * with a result Intent. That Intent carries fileType, searchStream, the search times and
 * selectedDevices. open assembles the launch intent, pickInDialog finds and taps a row in whatever
 * list dialog the sheet has just shown, and bottomInWindow measures placement for the landscape
 * layout check. setUp fills the device cache after sign-in, which open needs because it reads
 * channel 1 of NVR0005 from DeviceManager.
 */
package com.taltalia.eye.play.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvweb.standin.CloudStandIn;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The search-parameter sheet as playback's filter button opens it (request 101), for Office NVR channel 1. */
@RunWith(RobolectricTestRunner.class)
public class SelectPlaybackSearchParamActivityTest {

    @Before
    public void setUp() {
        CloudStandIn.reset();
        DeviceManager.clear();
        UserHelper.getInstance().login("erin@example.com", "erin123", null);
        // blockingFirst waits for the device query to emit, so that DeviceManager.getSubChannel in
        // open finds NVR0005 already cached.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, true).blockingFirst();
    }

    /** Signing in started the push channel: stop it, so no client outlives the test. */
    @After
    public void tearDown() {
        UserHelper.getInstance().logout(null);
    }

    /**
     * fromAlarm and mode decide which result code the sheet finishes with, as the result-code test
     * shows; the SearchParam covers one whole day, from 00:00:00 to 23:59:59.
     */
    private static SelectPlaybackSearchParamActivity open(boolean fromAlarm, ChoiceMode mode) {
        ArrayList<ChannelCard> cards = new ArrayList<>();
        cards.add(new ChannelCard(DeviceManager.getSubChannel("NVR0005", 1)));
        Intent intent = new Intent().putExtra("choiceMode", mode).putExtra("isFromPlayback", true)
                .putExtra("isFromAlarm", fromAlarm).putExtra("isPicMode", false)
                .putParcelableArrayListExtra("selectDevs", cards)
                .putExtra("searchParam", new SearchParam(255, "2026-12-15 00:00:00", "2026-12-15 23:59:59", "2026-12-15 00:00", 1));
        intent.setClassName("com.taltalia.cloud", SelectPlaybackSearchParamActivity.class.getName());
        SelectPlaybackSearchParamActivity activity =
                Robolectric.buildActivity(SelectPlaybackSearchParamActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the row of the open list dialog whose name is the text. */
    private static void pickInDialog(SelectPlaybackSearchParamActivity activity, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog just shown is taken to be the last fragment in the support fragment manager;
        // any fragment added after it would be picked instead.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments()
                .get(activity.getSupportFragmentManager().getFragments().size() - 1);
        RecyclerView list = dialog.requireView().findViewById(R.id.tdialog_rv_list);
        // Laid out at 1080x1920 so that every row has a view holder to look up by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Rows are matched by their name text. When none matches, the AssertionError names the
        // missing row instead of leaving a null to fail later.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.publico_tv_name)).getText().toString())) {
                row.performClick();
                // Idling after the click lets the dialog close and the sheet update its label
                // before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void appliesTypeStreamAndSearchDateToPlayback() {
        SelectPlaybackSearchParamActivity activity = open(false, ChoiceMode.SINGLE);
        // The preselected card shows as the device name plus the channel number, "Office 1".
        assertEquals("Office 1", activity.binding.deviceTvSelectChannels.getText().toString());

        activity.binding.rlChannelType.performClick();
        pickInDialog(activity, activity.getString(R.string.key_alarm));
        assertEquals(activity.getString(R.string.key_alarm), activity.binding.tvTypeName.getText().toString());

        activity.binding.playbackRlStream.performClick();
        pickInDialog(activity, activity.getString(R.string.key_video_encode_substream));
        assertEquals(activity.getString(R.string.key_video_encode_substream), activity.binding.playbackTvStream.getText().toString());

        activity.binding.playbackRlSearchDate.performClick();
        // The date row starts NewSelectPlaybackTimeActivity with a SearchFileDaysParam for the
        // same device and day 15 of the search date.
        Intent dateScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSelectPlaybackTimeActivity.class.getName(), dateScreen.getComponent().getClassName());
        SearchFileDaysParam days = (SearchFileDaysParam) dateScreen.getSerializableExtra("searchFileDaysParam");
        assertEquals("NVR0005", days.getDevUid());
        assertEquals(15, days.getDay());
        shadowOf(activity).receiveResult(dateScreen, Activity.RESULT_OK,
                new Intent().putExtra("searchDate", "2026-12-14 08:00").putExtra("endTime", "2026-12-14 09:30"));
        // The reply's 08:00 start and 09:30 end show as one range, with the end's date dropped
        // because it is the same day.
        assertEquals("2026-12-14 08:00 ~ 09:30", activity.binding.playbackTvSearchDate.getText().toString());

        // Confirm widens the picked minutes to whole seconds: the start gains :00 and the end
        // gains :59, so 08:00 to 09:30 is sent as 08:00:00 to 09:30:59. The alarm type and the
        // substream picked above both come back as 2.
        activity.binding.toPlayback.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(201, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("fileType", -1));
        assertEquals(2, result.getIntExtra("searchStream", -1));
        assertEquals("2026-12-14 08:00", result.getStringExtra("searchDate"));
        assertEquals("2026-12-14 08:00:00", result.getStringExtra("startTime"));
        assertEquals("2026-12-14 09:30:59", result.getStringExtra("endTime"));
        ArrayList<ChannelCard> cards = result.getParcelableArrayListExtra("selectedDevices");
        assertEquals(1, cards.get(0).getChannelNo());
    }

    @Test
    public void startAndEndTimeStayInOrderAndWithinThreeDays() {
        SelectPlaybackSearchParamActivity activity = open(false, ChoiceMode.SINGLE);
        activity.binding.deviceRlStartTime.performClick();
        // correctStartAndEndTime is called directly in place of a time dialog, and the row clicked
        // just before decides whether the start or the end is set. A 10:00 start after the preset
        // day pushes the end to 10:01:00, one minute later.
        activity.correctStartAndEndTime(QvTimeUtils.string2Date("2026-12-16 10:00:00"));
        assertEquals("2026-12-16 10:00:00", activity.binding.deviceTvStartTime.getText().toString());
        assertEquals("2026-12-16 10:01:00", activity.binding.deviceTvEndTime.getText().toString());

        activity.binding.deviceRlEndTime.performClick();
        // An end five days after the current start drags the start to three days before the end,
        // 12:00 on the 18th, keeping the span within three days.
        activity.correctStartAndEndTime(QvTimeUtils.string2Date("2026-12-21 12:00:00"));
        assertEquals("2026-12-18 12:00:00", activity.binding.deviceTvStartTime.getText().toString());

        activity.binding.toPlayback.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2026-12-18 12:00:00", result.getStringExtra("startTime"));
        assertEquals("2026-12-21 12:00:00", result.getStringExtra("endTime"));
    }

    @Test
    public void resultCodeIs202FromAlarmsAnd200ForMultipleChoice() {
        // From an alarm the sheet finishes with 202 even in single mode. Outside an alarm,
        // multiple mode gives 200, and single mode gives 201 as in the first test.
        SelectPlaybackSearchParamActivity fromAlarm = open(true, ChoiceMode.SINGLE);
        fromAlarm.binding.toPlayback.performClick();
        assertEquals(202, shadowOf(fromAlarm).getResultCode());

        SelectPlaybackSearchParamActivity multiple = open(false, ChoiceMode.MULTIPLE);
        multiple.binding.toPlayback.performClick();
        assertEquals(200, shadowOf(multiple).getResultCode());
    }

    @Test
    public void recordTypeBoxesSelectOneTypeEach() {
        SelectPlaybackSearchParamActivity activity = open(false, ChoiceMode.SINGLE);
        // Ticking the first type box selects the manual type on its own: the label names it, the
        // video box is cleared, and fileType becomes 1.
        activity.findViewById(R.id.cb_type1).performClick();
        assertEquals(activity.getString(R.string.taltalia_key_manual), activity.binding.tvTypeName.getText().toString());
        assertTrue(!((android.widget.CheckBox) activity.findViewById(R.id.cb_video)).isChecked());

        activity.binding.toPlayback.performClick();
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("fileType", -1));
    }

    @Test
    @Config(qualifiers = "land")
    public void everyRowAndTheSearchButtonFitTheHalfScreenWindow() {
        // In landscape the search button must lie fully inside the window and have real height.
        SelectPlaybackSearchParamActivity activity = open(false, ChoiceMode.SINGLE);
        View window = activity.getWindow().getDecorView();
        assertTrue(bottomInWindow(activity.binding.toPlayback) <= window.getHeight());
        assertTrue(activity.binding.toPlayback.getHeight() > 0);

        ((android.widget.ScrollView) activity.binding.deviceRlEndTime.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bottomInWindow(activity.binding.deviceRlEndTime)
                <= bottomInWindow(activity.binding.toPlayback) - activity.binding.toPlayback.getHeight());
    }

    /**
     * The window y of the top edge plus the height gives the bottom edge in window coordinates,
     * which can be compared with the decor view height.
     */
    private static int bottomInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void channelRowOpensTheChannelPickerAndTakesItsChoice() {
        SelectPlaybackSearchParamActivity activity = open(false, ChoiceMode.SINGLE);
        // The channel row opens SelectChannelActivity in the sheet's own choice mode. A 201 reply
        // with channel 2 renames the row to "Office 2".
        activity.binding.deviceRlSelectChannels.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectChannelActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(ChoiceMode.SINGLE, picker.getSerializableExtra("choiceMode"));

        ArrayList<ChannelCard> chosen = new ArrayList<>();
        chosen.add(new ChannelCard(DeviceManager.getSubChannel("NVR0005", 2)));
        shadowOf(activity).receiveResult(picker, 201, new Intent().putParcelableArrayListExtra("selectedDevices", chosen));
        assertEquals("Office 2", activity.binding.deviceTvSelectChannels.getText().toString());
    }
}
