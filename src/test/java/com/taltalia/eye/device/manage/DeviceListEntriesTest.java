/*
 * Reaches the device screens the way a user does, from MainActivity2. setUp cold-starts the test
 * app, starts the SDK, signs Alice in and builds the main screen, and tearDown destroys it and
 * signs out. The helpers find views by their position in the fragments' layouts, play the
 * scanner's part by typing text into ScanActivity and handing back its result, and deliver intents
 * aimed at the main screen through newIntent. Each test builds the activity that the main screen
 * or a later screen recorded as started, acts on it, and checks CloudStandIn, DeviceManager or the
 * rows of the device list.
 */
package com.taltalia.eye.device.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.TestApp;
import com.taltalia.core.R;
import com.taltalia.eye.device.DeviceTestSupport;
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo;
import com.taltalia.eye.device.add.ui.view.AddDeviceActivity;
import com.taltalia.eye.device.add.ui.view.DeviceAddStatusQueryActivity;
import com.taltalia.eye.device.config.ui.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.eye.device.manage.ui.view.AcceptShareActivity;
import com.taltalia.eye.device.manage.ui.view.MultipleDeviceShareConfigActivity;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.eye.setting.ui.view.NewConfigFragment;
import com.taltalia.qvcode.ScanActivity;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device screens as the main screen's device list and share pages open them, signed in as Alice. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListEntriesTest {

    /**
     * Kept so that the tests can build other screens with this application's context and resolve
     * strings with it.
     */
    private Application app;
    /**
     * Kept so that tearDown can run the rest of the lifecycle and backOnMain can deliver new
     * intents to the same instance.
     */
    private ActivityController<MainActivity2> controller;
    private MainActivity2 main;

    @Before
    public void setUp() throws Exception {
        // TestApp is started first because the SDK is initialised with the application it returns.
        // The closing idle runs the work the main screen posted while it was set up.
        app = TestApp.coldStart(null);
        DeviceTestSupport.setInternet(true);
        SdkManager.getInstance().init(app);
        UserHelper.getInstance().login("alice@example.com", "alice123", null);
        controller = Robolectric.buildActivity(MainActivity2.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the main screen and signs out, which also stops the push channel that it started. */
    @After
    public void tearDown() {
        // Pause, stop and destroy are run in the order of Robolectric's lifecycle before signing
        // out.
        controller.pause().stop().destroy();
        UserHelper.getInstance().logout(null);
    }

    private ViewGroup page(String tag) {
        // Fails with an exception if no fragment has this tag or it has no view yet, so the page
        // must already be shown.
        return (ViewGroup) main.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    /** The device list's row of the named device (waits for the list to show it). */
    private ViewGroup row(String name) throws InterruptedException {
        // A one-slot array lets the lambda hand the row back, since it can only capture an
        // effectively final variable.
        ViewGroup[] found = new ViewGroup[1];
        DeviceTestSupport.idleUntil(() -> {
            // The rows sit two levels down in the page, and each row's first child is its title.
            // Matching on the name followed by " (" means that row("Shop NVR") finds a title
            // beginning "Shop NVR (" and never one beginning "Shop NVR2".
            ViewGroup rows = (ViewGroup) ((ViewGroup) page("NewDeviceManageFragment").getChildAt(0)).getChildAt(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(i);
                if (((TextView) row.getChildAt(0)).getText().toString().startsWith(name + " (")) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A button under a device's name: 0 its password, 1 its share permissions. */
    private static View button(ViewGroup row, int i) {
        return ((ViewGroup) row.getChildAt(1)).getChildAt(i);
    }

    /** Types text into the scanner the main screen opened last, and hands its answer back. */
    private void scan(String text) {
        // Taking the for-result record removes it. Robolectric also lists the same launch among
        // the plain started activities; when the head of that list is equal by filterEquals (which
        // ignores extras), it is removed as well, so that later getNextStartedActivity calls
        // return what the scan result leads to.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        Intent started = shadowOf(main).peekNextStartedActivity();
        if (started != null && request.intent.filterEquals(started)) {
            shadowOf(main).getNextStartedActivity();
        }
        // On the scanner's form, child 1 is the text field and child 2 the button that submits it.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, request.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(text);
        form.getChildAt(2).performClick();
        // receiveResult passes the scanner's result code and data to the main screen's
        // onActivityResult, and the idle runs whatever that posts.
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scans a device's code from the device list's add entry; returns the add-status screen it opens. */
    private DeviceAddStatusQueryActivity scanDevice(String uid) {
        // Child 1 of the device page is its add entry. For example, scanDevice("ADD1001") scans
        // {"m":"IPC-ADD1001","u":"ADD1001"}; the code carries no password.
        page("NewDeviceManageFragment").getChildAt(1).performClick();
        scan("{\"m\":\"IPC-" + uid + "\",\"u\":\"" + uid + "\"}");
        Intent next = shadowOf(main).getNextStartedActivity();
        DeviceAddStatusQueryActivity query = Robolectric.buildActivity(DeviceAddStatusQueryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return query;
    }

    /** Hands an intent the app started for the main screen to it, as its single task does. */
    private void backOnMain(Intent intent) {
        assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
        // The intent is delivered through pause, newIntent and resume to the instance already
        // running, instead of building a second main screen.
        controller.pause().newIntent(intent).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CloudData.Device cloudDevice(String uid) {
        return CloudStandIn.getInstance().findDevice(uid);
    }

    @Test
    public void scannedDeviceIsAddedAndTheListShowsIt() throws InterruptedException {
        // Since the scanned code has no password, the bottom click asks for one; entering cam1001
        // binds to u1. The row appears once the main screen receives the intent it was sent.
        DeviceAddStatusQueryActivity query = scanDevice("ADD1001");
        assertEquals("ADD1001", query.getDeviceAddInfo().getUid());
        query.binding.btBottom.performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.publico_dialog_edit)).setText("cam1001");
        password.findViewById(R.id.publico_dialog_positive).performClick();
        assertEquals("u1", cloudDevice("ADD1001").owner);

        backOnMain(shadowOf(query).getNextStartedActivity());

        row("New camera (online, Wi-Fi)");
    }

    @Test
    public void offlineAddAddsTheNamedDeviceAndReturnsToTheList() throws InterruptedException {
        DeviceAddStatusQueryActivity query = scanDevice("ADD1003");
        query.binding.btOfflineAdd.performClick();
        // On the add form, child 1 is the name and child 3 the save button. Saving without a name
        // shows a toast and binds nothing; with "Porch" it binds to u1.
        AddDeviceActivity form = Robolectric.buildActivity(AddDeviceActivity.class, shadowOf(query).getNextStartedActivity()).setup().get();
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        fields.getChildAt(3).performClick();
        assertEquals(app.getString(R.string.key_device_nicknameempty), ShadowToast.getTextOfLatestToast());
        assertNull(cloudDevice("ADD1003").owner);

        ((EditText) fields.getChildAt(1)).setText("Porch");
        fields.getChildAt(3).performClick();

        assertEquals("u1", cloudDevice("ADD1003").owner);
        Intent toMain = shadowOf(form).getNextStartedActivity();
        // The intent to the main screen is tagged with AddDeviceActivity. Switching to the Me tab
        // first shows that receiving this intent brings the device list page back into view.
        assertEquals("AddDeviceActivity", toMain.getBundleExtra("bundle_add_device").getString("tag_add_device"));
        main.binding.bottomNavigation.setSelectedItemId(com.taltalia.eye.main.R.id.nav_me);
        backOnMain(toMain);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("NewDeviceManageFragment").isVisible());
        row("Porch");
    }

    @Test
    public void eachDeviceOpensItsPasswordScreen() throws InterruptedException {
        // The intent must name NVR0001, TYPE_DEVICE and not-shared, and the screen built from it
        // must stay open.
        button(row("Shop NVR"), 0).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceVerificationCodeModifyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NVR0001", started.getStringExtra("dev_uId"));
        assertEquals(DeviceVerificationCodeModifyActivity.TYPE_DEVICE, started.getIntExtra(DeviceVerificationCodeModifyActivity.INTENT_MODIFY_TYPE, -1));
        assertFalse(started.getBooleanExtra(DeviceVerificationCodeModifyActivity.INTENT_IS_SHARE_DEVICE, true));
        assertFalse(Robolectric.buildActivity(DeviceVerificationCodeModifyActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void ownDeviceOpensItsSharePermissionsAgainAsSavedAndTheSharePageTheDefaults() throws InterruptedException {
        // Selecting playback and pressing OK saves the powers "0,1,3,5" for NVR0001. Opening the
        // permissions again passes shareMode "whole" and shows playback selected. The
        // default-permissions entry on the share page then starts a screen with ISDSC true.
        button(row("Shop NVR"), 1).performClick();
        MultipleDeviceShareConfigActivity config = Robolectric.buildActivity(MultipleDeviceShareConfigActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        config.binding.ovPlayback.performClick();
        config.binding.shareBtOk.performClick();
        assertEquals("0,1,3,5", DeviceManager.getDevice("NVR0001").shareConfigParam.getPowers());

        button(row("Shop NVR"), 1).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals("whole", again.getStringExtra("shareMode"));
        assertTrue(Robolectric.buildActivity(MultipleDeviceShareConfigActivity.class, again).setup().get().binding.ovPlayback.isSelected());

        click(openSharePage(), R.string.taltalia_key_share_permission_default);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("ISDSC", false));
    }

    private void click(ViewGroup parent, int text) {
        // Each child is read as a TextView and matched on its full text; an AssertionError names
        // the text when no child carries it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (app.getString(text).contentEquals(((TextView) parent.getChildAt(i)).getText())) {
                parent.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + app.getString(text));
    }

    /** The share management page, from the Me tab's entry. */
    private ViewGroup openSharePage() {
        // Switches to the Me tab, idles so its fragment is added, taps the share-management entry,
        // and idles again so the share page has a view before it is returned.
        main.binding.bottomNavigation.setSelectedItemId(com.taltalia.eye.main.R.id.nav_me);
        shadowOf(Looper.getMainLooper()).idle();
        ((NewConfigFragment) main.getSupportFragmentManager().findFragmentByTag(AppVariate.fragmentTagConfig)).binding.tvManagerShare.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page(AppVariate.fragmentTagShareList);
    }

    @Test
    public void scannedShareCodeIsCheckedThenAcceptedOnTheAddShareScreen() throws InterruptedException {
        // peek leaves the for-result record in place so that scan can take it. A code with type=1
        // is refused with a toast and starts nothing; with type=0 it opens AcceptShareActivity,
        // whose child 1 accepts.
        ViewGroup share = openSharePage();
        click(share, R.string.key_scan_share_code);
        assertEquals(204, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        scan("qvshare://device?type=1&ownerId=bob@example.com&shareCode=GARAGE-1");
        assertEquals(app.getString(R.string.key_share_not_support_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(share, R.string.key_scan_share_code);
        scan("qvshare://device?type=0&ownerId=bob@example.com&shareCode=GARAGE-1");
        Intent addShare = shadowOf(main).getNextStartedActivity();
        assertEquals(AcceptShareActivity.class.getName(), addShare.getComponent().getClassName());
        AcceptShareActivity accept = Robolectric.buildActivity(AcceptShareActivity.class, addShare).setup().get();
        ((ViewGroup) ((ViewGroup) accept.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();

        // Accepting records the share of IPC0004 to u1 with status 1. Back on the Home tab, Bob's
        // garage row shows one button, not the two that Alice's own devices have.
        CloudData.Share garage = CloudStandIn.getInstance().getData().shares.stream()
                .filter(s -> "IPC0004".equals(s.uid)).findFirst().get();
        assertEquals("u1", garage.to);
        assertEquals(1, garage.status);
        main.binding.bottomNavigation.setSelectedItemId(com.taltalia.eye.main.R.id.nav_home);
        assertEquals(1, ((ViewGroup) row("Bob's garage").getChildAt(1)).getChildCount());
    }
}
