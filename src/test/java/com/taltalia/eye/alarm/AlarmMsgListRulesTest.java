/*
 * Tests AlarmMsgListPresenter directly with AlarmMsgListModel and a view that records what it is
 * given, and also runs two cases on the real alarm tab. Shown keeps the last list passed to
 * setAlarmMsgList, each loadType passed to showAlarmMsgListView, and the last load-more flag, so a
 * test can read results right after each presenter call. Each presenter test first loads page one,
 * which gives the presenter the list that later deletes, read marks and next-page calls index
 * into.
 */
package com.taltalia.eye.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.taltalia.common.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.ui.contract.AlarmMsgListContract;
import com.taltalia.eye.alarm.ui.model.AlarmMsgListModel;
import com.taltalia.eye.alarm.ui.presenter.AlarmMsgListPresenter;
import com.taltalia.eye.alarm.ui.view.fragment.NewAlarmMsgListFragment;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The rules the alarm list rests on: pages, filters, read marks, deletion, and the mended slips. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMsgListRulesTest {

    /** Records what the presenter shows. */
    private static final class Shown implements AlarmMsgListContract.View {
        /**
         * Replaced, not filled, so it always holds the list the presenter passed last.
         */
        List<AlarmInfo> list = new ArrayList<>();
        final List<Integer> loadTypes = new ArrayList<>();
        /**
         * Stays null until the presenter sets load-more.
         */
        Boolean loadMore;

        @Override public void jumpToPlaybackView(AlarmInfo info) { }
        @Override public void jumpToPreviewView(AlarmInfo info) { }
        @Override public void jumpToSelectAlarmMsgFilterView() { }
        @Override public void setAlarmMsgList(List<AlarmInfo> l) { list = l; }
        @Override public void setListViewLoadMoreEnable(boolean e) { loadMore = e; }
        @Override public void showAlarmMsgDetailDialog(String title, AlarmInfo info) { }
        @Override public void showAlarmMsgListView(int loadType, List<AlarmInfo> l) { loadTypes.add(loadType); }
        @Override public void showQueryRecordSuccess(String devId, int chNum, QvSearchMedia media) { }
        @Override public Context getContext() { return ApplicationProvider.getApplicationContext(); }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showMessage(String message) { }
    }

    private final Shown view = new Shown();
    private AlarmMsgListPresenter presenter;

    @Before
    public void setUp() {
        AlarmScreens.signInAlice();
        // A new presenter each test, built on the cloud data signInAlice reset.
        presenter = new AlarmMsgListPresenter(new AlarmMsgListModel(), view);
    }

    private static List<String> ids(List<AlarmInfo> list) {
        List<String> out = new ArrayList<>();
        for (AlarmInfo info : list) out.add(info.getId());
        return out;
    }

    @Test
    public void nextPageAfterADeleteNeitherSkipsNorRepeats() {
        presenter.queryAlarmMsgList(true, new AlarmMsgFilter());
        assertEquals(Arrays.asList("a2", "a1", "a3"), ids(view.list).subList(0, 3));
        // Deletes row 0 (a2); the next page must then allow for the removed row: 18 − 1 = 17
        // alarms, with none skipped.
        presenter.deleteAlarmMsg(0);
        presenter.queryAlarmMsgList(false, new AlarmMsgFilter());
        assertEquals(17, view.list.size());
        // The set of ids is as large as the list, so no alarm repeats, and load-more is off
        // because all 17 are in.
        assertEquals(17, new HashSet<>(ids(view.list)).size());
        assertFalse(view.loadMore);
    }

    @Test
    public void filterKeepsToTheAccountsDevicesAndTheTimeRange() {
        AlarmMsgFilter filter = new AlarmMsgFilter();
        // IPC0004 belongs to another account.
        filter.setQvDevIdList(Arrays.asList("IPC0004", "IPC0002"));
        presenter.queryAlarmMsgList(true, filter);
        // Bob's garage (IPC0004) is not Alice's: only the garden camera's alarm comes.
        assertEquals(Collections.singletonList("a3"), ids(view.list));

        filter.reset();
        // The time range keeps only a1.
        filter.setStartTime("2026-12-15 00:00:00");
        filter.setEndTime("2026-12-15 08:59:59");
        presenter.queryAlarmMsgList(true, filter);
        assertEquals(Collections.singletonList("a1"), ids(view.list));
    }

    @Test
    public void readMarkGoesOutOnlyForUnreadAlarms() {
        presenter.queryAlarmMsgList(true, new AlarmMsgFilter());
        // Row 2 is a3; no loadType 3 is shown for it, while row 1, a1, is marked read in the cloud
        // data, its state becomes 1, and loadType 3 is shown.
        presenter.setReadMessage(2);
        assertFalse(view.loadTypes.contains(3));
        presenter.setReadMessage(1);
        assertTrue(AlarmScreens.cloudAlarm("a1").read);
        assertEquals(1, view.list.get(1).getMsgState());
        assertTrue(view.loadTypes.contains(3));
    }

    @Test
    public void signedOutDeleteKeepsTheAlarm() {
        presenter.queryAlarmMsgList(true, new AlarmMsgFilter());
        // Signed out, neither delete goes through: the 15 rows and a2 in the cloud data stay.
        UserHelper.getInstance().logout(null);
        presenter.deleteAlarmMsg(0);
        presenter.deleteAllAlarmMsg();
        assertEquals(15, view.list.size());
        assertNotNull(AlarmScreens.cloudAlarm("a2"));
    }

    @Test
    public void tapOnAListWithoutDoorPhoneAlarmsOpensTheTappedAlarm() {
        MainActivity2 main = AlarmScreens.startMain();
        NewAlarmMsgListFragment fragment = AlarmScreens.openAlarmTab(main);
        ListView list = AlarmScreens.list(fragment);
        // The garden camera as a door phone, with door phones off: after a refresh its alarm a3
        // (third of the whole list) is not shown.
        DeviceManager.getDevice("IPC0002").setDeviceCategory(Device.CATEGORY_VDP);
        AlarmScreens.drag(fragment.requireView().findViewById(R.id.out_refreshview), 400);
        // The server's page was full, so older alarms can still be loaded.
        assertTrue(((XRefreshView) fragment.requireView().findViewById(R.id.out_refreshview)).isPullLoadEnable());
        // With a3 hidden, position 2 holds a18; tapping it must open a18, so the tap goes through
        // the list as shown.
        AlarmInfo third = (AlarmInfo) list.getAdapter().getItem(2);
        assertEquals("a18", third.getId());
        AlarmScreens.tapRow(list, 2);
        assertTrue(AlarmScreens.cloudAlarm("a18").read);
        TextView time = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarmTime);
        assertEquals(third.getTime(), time.getText().toString());
    }

    @Test
    public void loginChangeReloadsAListNotUnderItsTag() {
        MainActivity2 main = AlarmScreens.startMain();
        NewAlarmMsgListFragment fragment = AlarmScreens.openAlarmTab(main);
        ListView list = AlarmScreens.list(fragment);
        String tag = AppVariate.fragmentTagAlarmList;
        // The tag is changed so the fragment is not under the tag the main screen uses, and the
        // finally block puts it back because the field is static and later tests read it.
        AppVariate.fragmentTagAlarmList = "tag_null";
        try {
            // Moving a2's time earlier makes a1 the newest, so a1 in row 0 shows that the list
            // reloaded.
            AlarmScreens.cloudAlarm("a2").time = "2026-12-01 00:00:00";
            EventBus.getDefault().post(new MessageLoginChangeEvent());
            AlarmScreens.idle();
        } finally {
            AppVariate.fragmentTagAlarmList = tag;
        }
        assertEquals("a1", ((AlarmInfo) list.getAdapter().getItem(0)).getId());
    }
}
