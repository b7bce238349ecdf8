/*
 * Drives the add-status screen through each answer the cloud data gives for a device, with Alice
 * signed in again before every test. Each test builds the screen from an intent carrying a
 * DeviceBindQrCodeInfo and idles the main looper so the query's answer is on screen. It then
 * checks the hint and the bottom button, clicks, and reads the outcome from CloudStandIn (the
 * device's owner or name) or from the activity Robolectric recorded as started next. Some tests
 * also work a dialog the screen shows, the title-bar save button (found by walking the view tree),
 * or the add-type chooser, whose result is handed back by hand.
 */
package com.taltalia.eye.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.taltalia.core.R;
import com.taltalia.eye.device.DeviceTestSupport;
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo;
import com.taltalia.eye.device.add.ui.view.AddDeviceActivity;
import com.taltalia.eye.device.add.ui.view.DeviceAddStatusQueryActivity;
import com.taltalia.eye.device.add.ui.view.DeviceAddTypeActivity;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.qvweb.standin.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-status screen for each answer the stand-ins give (decided by the devices of the data
 * file), signed in as Alice.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddStatusQueryActivityTest {

    /**
     * Several tests bind a device to Alice, so the cloud data, DeviceManager and the sign-in are
     * set up afresh before every test rather than once per class.
     */
    @Before
    public void setUp() {
        DeviceTestSupport.signInAlice();
    }

    /**
     * The QR info pairs the uid and password with user "admin". setup() takes the activity through
     * create, start and resume, and the idle that follows runs the work posted meanwhile, so the
     * caller can assert on the query's answer straight away.
     */
    private static DeviceAddStatusQueryActivity open(String uid, String password) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DeviceAddStatusQueryActivity.class)
                .putExtra(DeviceBindQrCodeInfo.EXTRA, new DeviceBindQrCodeInfo(uid, "admin", password, new DeviceConfigInfo(6)));
        DeviceAddStatusQueryActivity activity = Robolectric.buildActivity(DeviceAddStatusQueryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String hint(DeviceAddStatusQueryActivity a) {
        // The hint text is what tells the tests which answer the screen got; each test compares it
        // with a string resource rather than a literal.
        return a.binding.tvInfoTip.getText().toString();
    }

    private static String owner(String uid) {
        // Null while no account has the device, which the tests that expect no bind assert on.
        return CloudStandIn.getInstance().findDevice(uid).owner;
    }

    private static Intent nextStarted(Activity a) {
        // Robolectric removes the intent it returns from its queue, so each call yields the next
        // started activity, or null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void onlineDeviceIsAddedAndTheFlowReturnsToMain() {
        DeviceAddStatusQueryActivity a = open("ADD1001", "cam1001");
        assertEquals(a.getString(R.string.key_add_device_online), hint(a));
        assertEquals(View.VISIBLE, a.binding.tvResetHint.getVisibility());

        a.binding.btBottom.performClick();

        assertEquals("u1", owner("ADD1001"));
        assertEquals(MainActivity2.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void cabledDeviceCanBeAddedDirectly() {
        DeviceAddStatusQueryActivity a = open("ADD1002", "nvr1002");
        assertEquals(a.getString(R.string.key_add_device_add_directly), hint(a));
        assertEquals(a.getString(R.string.key_add), a.binding.btBottom.getText().toString());
        assertEquals(View.GONE, a.binding.tvResetHint.getVisibility());

        a.binding.btBottom.performClick();

        assertEquals("u1", owner("ADD1002"));
    }

    @Test
    public void offlineDeviceOffersTheOfflineAdd() {
        DeviceAddStatusQueryActivity a = open("ADD1003", "cam1003");
        assertEquals(a.getString(R.string.key_device_offline), hint(a));

        a.binding.btOfflineAdd.performClick();

        Intent started = nextStarted(a);
        assertEquals(AddDeviceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ADD1003", ((DeviceBindQrCodeInfo) started.getSerializableExtra(DeviceBindQrCodeInfo.EXTRA)).getUid());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deviceOfThisAccountIsAlreadyAdded() {
        DeviceAddStatusQueryActivity a = open("NVR0001", "admin123");
        assertEquals(a.getString(R.string.key_share_device_exist), hint(a));
        assertEquals("Exit", a.binding.btBottom.getText().toString());

        a.binding.btBottom.performClick();

        assertTrue(a.isFinishing());
    }

    @Test
    public void deviceOfAnotherAccountNamesItsOwner() {
        DeviceAddStatusQueryActivity a = open("ADD1004", "cam1004");
        assertEquals(a.getString(R.string.key_sdk_device_bind_by_others, "Carol"), hint(a));
        assertEquals("u3", owner("ADD1004"));
    }

    @Test
    public void neverOnlineDeviceGetsTheInfoDialog() {
        open("ADD1005", "cam1005");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text is looked up through the dialog's own context, since no hint text is
        // checked for this answer.
        TextView message = dialog.findViewById(R.id.publico_dialog_message);
        assertEquals(dialog.getContext().getString(R.string.key_sdk_device_never_online), message.getText().toString());
    }

    @Test
    public void unreachableDeviceFailsToConnectAndRetryConnectsAgain() {
        DeviceAddStatusQueryActivity a = open("ADD1007", "cam1007");
        a.binding.btBottom.performClick();
        assertEquals(a.getString(R.string.key_ret_connect_device_fail), hint(a));
        assertEquals(a.getString(R.string.key_retry), a.binding.btBottom.getText().toString());

        a.binding.btBottom.performClick();

        assertEquals(a.getString(R.string.key_ret_connect_device_fail), hint(a));
        assertNull(owner("ADD1007"));
    }

    @Test
    public void wrongPasswordAsksForTheRightOneAndBinds() {
        // The QR password "wrong" is refused, so the bottom button opens a password dialog;
        // entering right1006 and pressing its positive button closes it, binds to u1 and starts
        // MainActivity2.
        DeviceAddStatusQueryActivity a = open("ADD1006", "wrong");
        a.binding.btBottom.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.publico_dialog_edit)).setText("right1006");
        dialog.findViewById(R.id.publico_dialog_positive).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("u1", owner("ADD1006"));
        assertEquals(MainActivity2.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void passwordDialogRefusesEmptyAndCutsLongInput() {
        DeviceAddStatusQueryActivity a = open("ADD1006", "wrong");
        a.binding.btBottom.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.publico_dialog_edit);

        // Pressing the positive button with an empty field keeps the dialog open and binds
        // nothing. The field caps its input, so 20 digits typed in leave 16.
        dialog.findViewById(R.id.publico_dialog_positive).performClick();
        assertTrue(dialog.isShowing());
        assertNull(owner("ADD1006"));

        edit.setText("12345678901234567890");
        assertEquals(16, edit.getText().length());
    }

    @Test
    public void failedQueryIsRetried() {
        // The first query for ADD1008 fails with a service error. Retrying runs a new query that
        // this time returns the direct-add answer, instead of showing the error again.
        DeviceAddStatusQueryActivity a = open("ADD1008", "cam1008");
        assertEquals(a.getString(R.string.key_ret_connect_service_fail), hint(a));
        assertEquals(a.getString(R.string.key_retry), a.binding.btBottom.getText().toString());

        a.binding.btBottom.performClick();

        assertEquals(a.getString(R.string.key_add_device_add_directly), hint(a));
    }

    @Test
    public void addFormOutcomes() throws InterruptedException {
        // For these answers the screen forwards to AddDeviceActivity by itself and finishes. The
        // single idle in open does not get that far, so idleUntil keeps idling for up to 5 s.
        // ADD1010's form intent has no intent_support_sfa extra; ADD1011's sets it to true.
        DeviceAddStatusQueryActivity direct = open("ADD1010", "cam1010");
        DeviceTestSupport.idleUntil(direct::isFinishing);
        Intent toForm = nextStarted(direct);
        assertEquals(AddDeviceActivity.class.getName(), toForm.getComponent().getClassName());
        assertEquals("ADD1010", ((DeviceBindQrCodeInfo) toForm.getSerializableExtra(DeviceBindQrCodeInfo.EXTRA)).getUid());
        assertFalse(toForm.hasExtra("intent_support_sfa"));
        DeviceAddStatusQueryActivity access = open("ADD1011", "cam1011");
        DeviceTestSupport.idleUntil(access::isFinishing);
        assertTrue(nextStarted(access).getBooleanExtra("intent_support_sfa", false));

        // Although Carol's account owns ADD1012, the screen shows its own form with the serial
        // filled in. Saving with only the password leaves the owner at u3; once the name "Shed" is
        // also entered, saving binds to u1, stores the name and returns to MainActivity2.
        DeviceAddStatusQueryActivity a = open("ADD1012", "cam1012");
        assertEquals(a.getString(R.string.key_sdk_device_bind_by_others, "Carol"), hint(a));
        assertEquals(View.VISIBLE, a.binding.multipleLayout.getVisibility());
        assertEquals("ADD1012", a.binding.etSerial.getText().toString());
        a.binding.etPwd.getEtInput().setText("cam1012");
        View save = titleBarButton(a.getWindow().getDecorView());
        save.performClick();
        assertEquals("u3", owner("ADD1012"));

        a.binding.deviceEtDevName.setText("Shed");
        save.performClick();
        assertEquals("u1", owner("ADD1012"));
        assertEquals("Shed", CloudStandIn.getInstance().findDevice("ADD1012").name);
        assertEquals(MainActivity2.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** The button the screen put in its title bar (a plain ImageView, unlike the back ImageButton). */
    private static View titleBarButton(View v) {
        // Exact class match, so ImageButton, which extends ImageView, is skipped along with any
        // other subclass.
        if (v.getClass() == ImageView.class && v.hasOnClickListeners()) {
            return v;
        }
        // Depth first in child order, so the first match wins; the instanceof check in the
        // condition stops the loop at leaf views, and null means no view matched anywhere below.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = titleBarButton(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void chosenAddTypeIsApplied() {
        // The reset hint opens DeviceAddTypeActivity for a result. The test builds that screen,
        // clicks the child of its root layout at index ADD_TYPE_AP (so the child order must follow
        // the constants), and hands its result back. The screen then stores AP as the default
        // config and shows the literal English toast.
        DeviceAddStatusQueryActivity a = open("ADD1001", "cam1001");
        a.binding.tvResetHint.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DeviceAddTypeActivity.class.getName(), chooser.getComponent().getClassName());

        DeviceAddTypeActivity typeScreen = Robolectric.buildActivity(DeviceAddTypeActivity.class, chooser).setup().get();
        ViewGroup content = typeScreen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(DeviceConfigInfo.ADD_TYPE_AP).performClick();
        shadowOf(a).receiveResult(chooser, shadowOf(typeScreen).getResultCode(), shadowOf(typeScreen).getResultIntent());

        assertEquals(DeviceConfigInfo.ADD_TYPE_AP, a.getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault());
        assertEquals("Currently,Ap configuration is not supported", ShadowToast.getTextOfLatestToast());
    }
}
