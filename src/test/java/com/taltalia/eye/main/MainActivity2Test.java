/*
 * Exercises the main screen under Robolectric: which page fragment shows first, bottom-tab and
 * back-key navigation, and how pushes, EventBus events, clipboard share links, connectivity
 * changes and cloud data move it between pages or dialogs. setUp cold-starts the test application,
 * clears static routing flags, starts the SDK and signs in the first account before every test.
 * Helpers open the screen and idle the main looper, find the single visible page, read the device
 * list rows as text, press back, and wait for the share dialog that a background refresh shows.
 * Many checks then read the cloud data's share and device records directly.
 */
package com.taltalia.eye.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.taltalia.TestApp;
import com.taltalia.eye.account.ui.view.LoginActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.device.manage.ui.view.AcceptShareActivity;
import com.taltalia.eye.main.R;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.device.config.model.DeviceManageVariates;
import com.taltalia.eye.publico.event.GoogleVerityTipEvent;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.event.SharePushEvent;
import com.taltalia.eye.publico.event.SharePushMessage;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.dialog.ShareDeviceListDialog;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.eye.setting.databinding.FragmentMeBinding;
import com.taltalia.eye.setting.ui.view.NewConfigFragment;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;
import com.taltalia.qvweb.userauth.QvUserAuthApi;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.coldStart(null);
        // These flags are static, so a value left by an earlier test could change routing here;
        // each is reset to false before any screen opens.
        AppVariate.isInPreviewOrPlaybackModule = false;
        AppVariate.isAlarmSearchListToPreview = false;
        AppVariate.isAlarmSearchListToPlayback = false;
        SdkManager.getInstance().init(app);
        // The login runs before any screen opens, so each test starts with the first account's
        // devices.
        UserHelper.getInstance().login("alice@example.com", "alice123", null);
    }

    private MainActivity2 open(Intent intent) {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private MainActivity2 open() {
        return open(new Intent(app, MainActivity2.class));
    }

    /** The one page on screen (fails when none or several show). */
    private static Fragment visiblePage(MainActivity2 main) {
        // Scans every fragment the manager holds and picks by isVisible rather than presence; a
        // second visible one fails at once with both named.
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertNull("two pages show: " + shown + " and " + fragment, shown);
                shown = fragment;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    /** The rows of the device list page. */
    private static String deviceRows(MainActivity2 main) {
        // Finds the device list page by its tag and walks a fixed layout: the first child of the
        // page's root holds one child per row, and each row's first child is the TextView read
        // here.
        android.view.ViewGroup page = (android.view.ViewGroup) main.getSupportFragmentManager()
                .findFragmentByTag("NewDeviceManageFragment").requireView();
        android.view.ViewGroup rows = (android.view.ViewGroup) ((android.view.ViewGroup) page.getChildAt(0)).getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            text.append(((TextView) ((android.view.ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText()).append('\n');
        }
        // Each row ends with a newline, so an empty list gives an empty string and two rows give
        // two lines.
        return text.toString();
    }

    private static void back(MainActivity2 main) {
        // The key event goes straight to onKeyDown, and idling afterwards lets any page switch it
        // posted finish before the caller checks.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The share dialog, once the device list refresh (on a background thread) has shown it. */
    private static Dialog awaitShareDialog() throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper each
        // round because the refresh runs on another thread and the dialog only shows once its work
        // reaches the main thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof ShareDeviceListDialog && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no share dialog");
    }

    /**
     * Keys match those the main screen reads from the "push_bundle" extra: the channel id picks
     * the route, and the uid and channel number pick the device channel.
     */
    private static Bundle pushBundle(String channelId, String uid, int channelNo) {
        Bundle bundle = new Bundle();
        bundle.putString("push_channel_id", channelId);
        bundle.putString("push_c_id", uid);
        bundle.putInt("push_channel_no", channelNo);
        return bundle;
    }

    @Test
    public void firstPageIsTheDeviceListUntilPreviewChannelsAreSaved() {
        assertEquals("NewDeviceManageFragment", visiblePage(open()).getClass().getSimpleName());

        // Saving a preview channel map with one device and one channel changes the first page from
        // the device list to preview.
        app.getSharedPreferences("publico_sp", Context.MODE_PRIVATE).edit()
                .putString("preview_channel_map", "{\"NVR0001\":[1]}").commit();
        assertEquals(AppVariate.fragmentTagPreview, visiblePage(open()).getClass().getSimpleName());
    }

    @Test
    public void signingOutAndInOnTheMeTabReachesTheMePageAndTheDeviceList() {
        giveWifi();
        MainActivity2 main = open();
        assertEquals("Shop NVR (online)\nGarden camera (offline)\n", deviceRows(main));
        main.binding.bottomNavigation.setSelectedItemId(R.id.nav_me);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentMeBinding me = ((NewConfigFragment) visiblePage(main)).binding;

        me.btConfigLogout.performClick();
        // Confirms sign-out in the alert dialog; afterwards the me page names no user, the main
        // screen is back on an empty device list, and the button offers login instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.key_ret_no_login), me.tvName.getText().toString());
        assertEquals("NewDeviceManageFragment", visiblePage(main).getClass().getSimpleName());
        assertEquals("", deviceRows(main));
        main.binding.bottomNavigation.setSelectedItemId(R.id.nav_me);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.home_login_register), me.btConfigLogout.getText().toString());
        assertEquals(android.view.View.GONE, me.llAccount.getVisibility());

        me.btConfigLogout.performClick();
        // The login screen is built from the intent the me button started; its two fields and
        // submit button are found by child position 0, 1 and 2 of the content view.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("bob@example.com");
        ((TextView) form.getChildAt(1)).setText("bob123");
        form.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signing in as the second account refills the same device list with that account's
        // devices without reopening the main screen.
        assertEquals("Bob's porch (online)\nBob's garage (online)\n", deviceRows(main));
    }

    @Test
    public void bottomNavigationSwitchesPagesByRoute() {
        MainActivity2 main = open();
        main.binding.bottomNavigation.setSelectedItemId(R.id.nav_alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppVariate.fragmentTagAlarmList, visiblePage(main).getClass().getSimpleName());
        main.binding.bottomNavigation.setSelectedItemId(R.id.nav_me);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppVariate.fragmentTagConfig, visiblePage(main).getClass().getSimpleName());
        main.binding.bottomNavigation.setSelectedItemId(R.id.nav_home);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("NewDeviceManageFragment", visiblePage(main).getClass().getSimpleName());
        // The home tab shows the device list page and records the device list tag as the current
        // one.
        assertEquals(AppVariate.fragmentTagDeviceList, main.getMCurrentFragmentTag());
    }

    @Test
    public void backGoesUpThePagesAndTwoPressesWithinTwoSecondsExit() {
        MainActivity2 main = open();
        // Starts on preview so the first back press has a page to go up from.
        main.switchFragment(main.getFRAGMENT_TAG_PREVIEW());
        shadowOf(Looper.getMainLooper()).idle();
        back(main);
        assertEquals("NewDeviceManageFragment", visiblePage(main).getClass().getSimpleName());

        back(main);
        assertEquals(app.getString(R.string.key_Press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Moving the last press 2.5 seconds into the past puts the next press outside the
        // two-second window, so it counts as a first press again and the screen stays open; only
        // the press right after it finishes the screen.
        main.setMLastTime(System.currentTimeMillis() - 2500);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginChangeReturnsToTheDeviceListUnlessAWeakPopIsPending() {
        MainActivity2 main = open();
        main.switchFragment(main.getFRAGMENT_TAG_PREVIEW());
        // With the weak pop flag set, the first login change leaves preview showing; the second,
        // sent without setting the flag again, returns to the device list.
        DeviceManageVariates.INSTANCE.setShowWeakPop(true);

        EventBus.getDefault().post(new MessageLoginChangeEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppVariate.fragmentTagPreview, visiblePage(main).getClass().getSimpleName());

        EventBus.getDefault().post(new MessageLoginChangeEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NewDeviceManageFragment", visiblePage(main).getClass().getSimpleName());
    }

    @Test
    public void alarmPreviewPushOpensPreviewOfThePushedChannel() {
        MainActivity2 main = open(new Intent(app, MainActivity2.class)
                .putExtra("push_bundle", pushBundle("channel_alarm_preview", "IPC0002", 1)));

        Fragment page = visiblePage(main);
        assertEquals(AppVariate.fragmentTagPreview, page.getClass().getSimpleName());
        // The preview page receives the pushed device as a single channel card under "devicelist",
        // carrying the uid and channel number from the push.
        ArrayList<ChannelCard> cards = page.getArguments().getParcelableArrayList("devicelist");
        assertEquals(1, cards.size());
        assertEquals("IPC0002", cards.get(0).getCid());
        assertEquals(1, cards.get(0).getChannelNo());
        // After handling, the push channel id in the activity's own intent has been blanked to an
        // empty string.
        assertEquals("", main.getIntent().getBundleExtra("push_bundle").getString("push_channel_id"));

        back(main);
        assertEquals("NewDeviceManageFragment", visiblePage(main).getClass().getSimpleName());
    }

    @Test
    public void alarmPlaybackPushOpensPlayback() {
        Bundle push = pushBundle("channel_alarm_playback", "IPC0002", 1);
        // An alarm time travels with the playback push; this test checks only that playback opens
        // and that the click-push flag is set.
        push.putString("push_alarm_time", "2026-12-15 09:30:00");
        MainActivity2 main = open(new Intent(app, MainActivity2.class).putExtra("push_bundle", push));

        assertEquals(AppVariate.fragmentTagPlayback, main.getMCurrentFragmentTag());
        assertEquals(AppVariate.fragmentTagPlayback, visiblePage(main).getClass().getSimpleName());
        assertTrue(AppVariate.isClickPush);
    }

    @Test
    public void transferPushOpensDeviceTransferWithItsRequestType() {
        Bundle push = pushBundle("channel_share", "NVR0001", 1);
        // A request type in a share push routes to device transfer and is passed on to that page
        // unchanged, here 8.
        push.putInt("push_request_type", 8);
        MainActivity2 main = open(new Intent(app, MainActivity2.class).putExtra("push_bundle", push));

        Fragment page = visiblePage(main);
        assertEquals(AppVariate.fragmentTagDeviceTransfer, page.getClass().getSimpleName());
        assertEquals(8, page.getArguments().getInt("push_request_type"));
    }

    @Test
    public void shareManagementOpenedAgainReplacesItsPage() {
        MainActivity2 main = open();
        // Share list, device list, then share list again: opening share management a second time
        // must replace its page, leaving exactly one share list fragment in the manager.
        for (String page : new String[] {AppVariate.fragmentTagShareList, AppVariate.fragmentTagDeviceList, AppVariate.fragmentTagShareList}) {
            main.switchFragment(page);
            shadowOf(Looper.getMainLooper()).idle();
        }

        int sharePages = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(AppVariate.fragmentTagShareList)) {
                sharePages++;
            }
        }
        assertEquals(1, sharePages);
    }

    @Test
    public void sharePushOpensShareManagement() {
        MainActivity2 main = open(new Intent(app, MainActivity2.class)
                .putExtra("push_bundle", pushBundle("channel_share", "NVR0001", 1)));

        Fragment page = visiblePage(main);
        assertEquals(AppVariate.fragmentTagShareList, page.getClass().getSimpleName());
        // Without a request type the same share channel opens share management instead, whose
        // arguments carry true as a boolean under the "push_request_type" key.
        assertTrue(page.getArguments().getBoolean("push_request_type"));
    }

    private static CloudData.Share shareOf(String uid) {
        // Linear search of the cloud data's share records by device uid; returns null when no
        // record matches.
        for (CloudData.Share share : CloudStandIn.getInstance().getData().shares) {
            if (uid.equals(share.uid)) {
                return share;
            }
        }
        return null;
    }

    @Test
    public void sharePushAsksAndAcceptingTakesTheSharedDevice() throws Exception {
        MainActivity2 main = open();
        assertNull(DeviceManager.getDevice("IPC0003"));
        assertFalse(deviceRows(main).contains("Bob's porch"));

        // The event only carries the message; the main screen refreshes the device list on another
        // thread and then asks about the share in a dialog.
        EventBus.getDefault().post(new SharePushEvent(new SharePushMessage("u2;IPC0003:1", 1)));
        Dialog dialog = awaitShareDialog();
        dialog.findViewById(com.taltalia.core.R.id.devices_btn_positive).performClick();

        // Accepting sets the share record's status to 1 at once, while the wait list and the
        // device rows change through later main-thread work, so both are polled for up to about
        // five seconds.
        assertEquals(1, shareOf("IPC0003").status);
        for (int i = 0; i < 100 && !DeviceManager.getWaitAcceptShareDevList().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DeviceManager.getWaitAcceptShareDevList().isEmpty());
        for (int i = 0; i < 100 && !deviceRows(main).contains("Bob's porch"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(deviceRows(main).contains("Bob's porch"));
    }

    @Test
    public void ignoringASharePushRefusesTheShare() throws Exception {
        open();

        EventBus.getDefault().post(new SharePushEvent(new SharePushMessage("u2;IPC0003:1", 1)));
        awaitShareDialog().findViewById(com.taltalia.core.R.id.devices_btn_negative).performClick();

        // Pressing the negative button removes the share record from the cloud data altogether.
        assertEquals(null, shareOf("IPC0003"));
    }

    /**
     * Puts a share link naming the given owner and a fixed share code on the clipboard as plain
     * text, from which the main screen opens the add-share screen.
     */
    private static void copyShareLink(String owner) {
        ((ClipboardManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("share", "qvshare://device?type=0&ownerId=" + owner + "&shareCode=GARAGE-1"));
    }

    /** Presses accept on the add-share screen the main screen opened last. */
    private static Intent acceptOnTheAddShareScreen(MainActivity2 main) {
        // Takes the next activity the main screen started, which must be the add-share screen,
        // builds it, and clicks the second child of its content root as accept; the intent is
        // returned so the caller can deliver a result for it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AcceptShareActivity.class.getName(), next.getComponent().getClassName());
        AcceptShareActivity accept = Robolectric.buildActivity(AcceptShareActivity.class, next).setup().get();
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) accept.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(1).performClick();
        return next;
    }

    @Test
    public void shareLinkOnTheClipboardOpensTheAddShareScreenWhichAcceptsItOnce() {
        copyShareLink("bob@example.com");
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent request = acceptOnTheAddShareScreen(controller.get());
        // Accepting while signed in as the first account sets the share's recipient to "u1" and
        // its status to 1.
        assertEquals("u1", shareOf("IPC0004").to);
        assertEquals(1, shareOf("IPC0004").status);

        // After the result comes back, two pause-resume cycles bring the screen forward again; no
        // second add-share screen may start, so the same link is acted on only once.
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aShareLinkToOnesOwnDeviceIsRefused() {
        // Signing in as the link's owner before the screen opens makes the link point at one's own
        // device.
        UserHelper.getInstance().login("bob@example.com", "bob123", null);
        copyShareLink("bob@example.com");

        acceptOnTheAddShareScreen(open());

        // The refused share keeps no recipient, and the failure hint is shown as a toast.
        assertNull(shareOf("IPC0004").to);
        assertEquals(app.getString(R.string.key_share_device_failed_hint1), ShadowToast.getTextOfLatestToast());
    }

    private void giveWifi() {
        // Gives the active network a wifi transport with internet capability, the counterpart of
        // the cellular setup in the mobile data test.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void mobileDataDuringPreviewWarnsOnce() {
        MainActivity2 main = open();
        main.switchFragment(main.getFRAGMENT_TAG_PREVIEW());
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        // The connectivity broadcast makes the main screen look at the network again while preview
        // is showing.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.taltalia_key_globle_wifialert),
                ((TextView) dialog.findViewById(com.taltalia.core.R.id.publico_dialog_message)).getText().toString());
        dialog.findViewById(com.taltalia.core.R.id.publico_dialog_positive).performClick();
        // Pressing continue sets the global that records the choice to go on over mobile data.
        assertTrue(com.taltalia.eye.publico.common.Constants.isClickedContinue);
    }

    @Test
    public void verificationPromptOpensTheVerificationScreenForTheAccount() {
        MainActivity2 main = open();

        // The event shows a prompt dialog; its positive button opens the verification screen,
        // passing the signed-in account under "account".
        EventBus.getDefault().post(new GoogleVerityTipEvent());
        ShadowDialog.getLatestDialog().findViewById(com.taltalia.core.R.id.publico_dialog_positive).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.taltalia.eye.account.ui.view.mfa.GoogleVerificationActivity", next.getComponent().getClassName());
        assertEquals("alice@example.com", next.getStringExtra("account"));
    }

    @Test
    public void addedDeviceBundleOpensPreviewOfItsChannels() {
        ArrayList<ChannelCard> cards = new ArrayList<>();
        // Takes channel 3 of the first device, so the preview page's first card must carry channel
        // number 3.
        cards.add(new ChannelCard(DeviceManager.getSubChannel("NVR0001", 3)));
        Bundle added = new Bundle();
        // The "tag_add_device" value marks the bundle as coming from the add-device screen,
        // alongside the channel cards to preview.
        added.putString("tag_add_device", "AddDeviceActivity");
        added.putParcelableArrayList("channel_card_list", cards);
        MainActivity2 main = open(new Intent(app, MainActivity2.class).putExtra("bundle_add_device", added));

        Fragment page = visiblePage(main);
        assertEquals(AppVariate.fragmentTagPreview, page.getClass().getSimpleName());
        assertEquals(3, ((ChannelCard) page.getArguments().getParcelableArrayList("devicelist").get(0)).getChannelNo());
    }

    @Test
    public void newerAppVersionInTheCloudShowsOneUpdateDialogAndTheMeTabBadge() {
        CloudStandIn.getInstance().getData().appVersion.version = "9.0.0";
        CloudStandIn.getInstance().getData().appVersion.forceUpgrade = 1;
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        // A full stop-and-restart cycle brings the screen to the foreground a second time; exactly
        // one dialog may be showing afterwards, so the second pass does not stack another update
        // dialog.
        controller.pause().stop().restart().start().resume();

        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, showing);
        controller.get().binding.bottomNavigation.setSelectedItemId(R.id.nav_me);
        shadowOf(Looper.getMainLooper()).idle();
        // The me page shows its update badge for the newer cloud version.
        assertEquals(android.view.View.VISIBLE, ((NewConfigFragment) visiblePage(controller.get())).binding.toUpdate.getVisibility());
    }

    @Test
    public void deviceComingOnlineIsShownOnline() {
        MainActivity2 main = open();
        assertFalse(DeviceManager.getDevice("IPC0002").isShowOnline());

        // Marks the device online in the cloud data and queues a status query for just that uid;
        // after the main looper runs, both the device record and its list row read online.
        CloudStandIn.getInstance().findDevice("IPC0002").online = true;
        SDKVariates.getP2PManager().addDeviceListStatusQuery(new String[]{"IPC0002"});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DeviceManager.getDevice("IPC0002").isShowOnline());
        assertTrue(deviceRows(main).contains("Garden camera (online)"));
    }
}
