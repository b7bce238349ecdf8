/*
 * Tests the device password screen, reached through its ARouter path, on devices in Alice's list.
 * open resolves the path to an activity class, builds an intent with the device uid and the modify
 * type, and idles the main looper before returning. type fills the three fields, and password
 * reads what the cloud data holds for the device once the screen is done. The tests cover when the
 * confirm button is enabled, a successful change, a wrong old password, the first-password path,
 * the network-unavailable overlay and event filtering by uid; one test calls InputCheckHelper
 * directly, without any screen.
 */
package com.taltalia.eye.device.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.eye.device.DeviceTestSupport;
import com.taltalia.eye.device.config.ui.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.qvweb.standin.CloudStandIn;
import com.taltalia.qvweb.userauth.QvUserAuthApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The device password screen, opened through its route, on Alice's devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceVerificationCodeModifyActivityTest {

    @Before
    public void setUp() {
        DeviceTestSupport.signInAlice();
    }

    private static DeviceVerificationCodeModifyActivity open(String uid, int type) {
        // completion looks the path up in ARouter's route table and fills in the destination
        // class, which the intent then targets.
        Postcard postcard = ARouter.getInstance().build("/deviceConfig/passwordModifyActivity");
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), postcard.getDestination())
                .putExtra("dev_uId", uid)
                .putExtra(DeviceVerificationCodeModifyActivity.INTENT_MODIFY_TYPE, type);
        DeviceVerificationCodeModifyActivity a = Robolectric.buildActivity(DeviceVerificationCodeModifyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * All three fields are set in one call, and the tests read the confirm button's state right
     * after it, so that state must follow text changes as they happen.
     */
    private static void type(DeviceVerificationCodeModifyActivity a, String old, String pwd, String confirm) {
        a.binding.cevOld.getEtInput().setText(old);
        a.binding.cevNew.getEtInput().setText(pwd);
        a.binding.cevConfirm.getEtInput().setText(confirm);
    }

    private static String password(String uid) {
        return CloudStandIn.getInstance().findDevice(uid).password;
    }

    @Test
    public void modifyIsTakenByTheDevice() {
        DeviceVerificationCodeModifyActivity a = open("NVR0001", DeviceVerificationCodeModifyActivity.TYPE_DEVICE);
        type(a, "admin123", "abc12345", "abc12345");
        assertTrue(a.binding.btConfirm.isEnabled());

        a.binding.btConfirm.performClick();

        assertEquals("abc12345", password("NVR0001"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void fieldsOfAnOrdinaryDeviceHaveHintsAndHideThePasswords() {
        DeviceVerificationCodeModifyActivity a = open("NVR0001", DeviceVerificationCodeModifyActivity.TYPE_DEVICE);
        type(a, "admin123", "abc12345", "abc12345");
        // The hints are compared as English literals. All three fields must mask their text with a
        // PasswordTransformationMethod.
        assertEquals("Old verification code", a.binding.cevOld.getEtInput().getHint().toString());
        assertEquals("New verification code", a.binding.cevNew.getEtInput().getHint().toString());
        assertEquals("Confirm verification code", a.binding.cevConfirm.getEtInput().getHint().toString());
        for (EditText field : new EditText[]{a.binding.cevOld.getEtInput(), a.binding.cevNew.getEtInput(), a.binding.cevConfirm.getEtInput()}) {
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        DeviceVerificationCodeModifyActivity a = open("NVR0001", DeviceVerificationCodeModifyActivity.TYPE_DEVICE);
        // "nope" does not match, so the stored password stays admin123, the error toast shows and
        // the screen stays open.
        type(a, "nope", "abc12345", "abc12345");

        a.binding.btConfirm.performClick();

        assertEquals("admin123", password("NVR0001"));
        assertEquals(a.getString(com.taltalia.core.R.string.key_old_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void firstPasswordNeedsNoOldOneAndReturnsToMain() {
        // ADD1009 is bound with an empty password and the devices are reloaded, so that Alice's
        // list holds it when the screen opens. TYPE_INIT hides the old-password field and goes on
        // to MainActivity2 rather than finishing with a result.
        QvUserAuthApi.getInstance().bindDevice("ADD1009", "admin", "");
        DeviceTestSupport.reloadDevices();
        DeviceVerificationCodeModifyActivity a = open("ADD1009", DeviceVerificationCodeModifyActivity.TYPE_INIT);
        assertEquals(View.GONE, a.binding.cevOld.getVisibility());
        type(a, "", "first123", "first123");

        a.binding.btConfirm.performClick();

        assertEquals("first123", password("ADD1009"));
        assertEquals(MainActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheOverlayRetriesOnceItIsBack() {
        // With internet gone, confirm shows the overlay and nothing is sent. Once internet is
        // back, btRetry1 hides the overlay and sends the change that was typed before.
        DeviceVerificationCodeModifyActivity a = open("NVR0001", DeviceVerificationCodeModifyActivity.TYPE_DEVICE);
        type(a, "admin123", "abc12345", "abc12345");
        DeviceTestSupport.setInternet(false);
        a.binding.btConfirm.performClick();
        assertEquals(View.VISIBLE, a.binding.clNetworkUnavailable.getRoot().getVisibility());
        assertEquals("admin123", password("NVR0001"));

        DeviceTestSupport.setInternet(true);
        a.binding.clNetworkUnavailable.btRetry1.performClick();

        assertEquals(View.GONE, a.binding.clNetworkUnavailable.getRoot().getVisibility());
        assertEquals("abc12345", password("NVR0001"));
    }

    @Test
    public void confirmStaysOffUntilOldAndNewPasswordsHold() {
        DeviceVerificationCodeModifyActivity a = open("NVR0001", DeviceVerificationCodeModifyActivity.TYPE_DEVICE);
        // Three ways confirm stays off: the old field empty, a confirmation that differs, and a
        // new password made only of letters.
        type(a, "", "abc12345", "abc12345");
        assertFalse(a.binding.btConfirm.isEnabled());
        type(a, "admin123", "abc12345", "abc12346");
        assertFalse(a.binding.btConfirm.isEnabled());
        type(a, "admin123", "abcdefgh", "abcdefgh");
        assertFalse(a.binding.btConfirm.isEnabled());
    }

    @Test
    public void devicePasswordRules() {
        // A plain Device takes 6 to 16 characters: abc123 (6) and a 16-character code pass, while
        // 5 or 17 characters fail, and so do 8 digits alone. With the VDP category, six digits
        // pass and letters fail.
        Device camera = new Device();
        Device doorPhone = new Device();
        doorPhone.setDeviceCategory(Device.CATEGORY_VDP);
        assertTrue(InputCheckHelper.isValidDeviceVerificationCode(camera, "abc123"));
        assertTrue(InputCheckHelper.isValidDeviceVerificationCode(camera, "abcdefgh12345678"));
        assertFalse(InputCheckHelper.isValidDeviceVerificationCode(camera, "abc12"));
        assertFalse(InputCheckHelper.isValidDeviceVerificationCode(camera, "abcdefgh123456789"));
        assertFalse(InputCheckHelper.isValidDeviceVerificationCode(camera, "12345678"));
        assertTrue(InputCheckHelper.isValidDeviceVerificationCode(doorPhone, "123456"));
        assertFalse(InputCheckHelper.isValidDeviceVerificationCode(doorPhone, "abc123"));
    }

    @Test
    public void deviceChangeOfAnotherDeviceIsIgnored() {
        DeviceVerificationCodeModifyActivity a = open("NVR0001", DeviceVerificationCodeModifyActivity.TYPE_DEVICE);
        // The listener is set after the event for IPC0002 is posted, and the event for the
        // screen's own uid NVR0001 must call it. Asserting right after post relies on delivery
        // happening during the post call.
        boolean[] changed = {false};
        EventBus.getDefault().post(new MessageDeviceChangeEvent("IPC0002"));
        a.setDeviceStateChangeListener(() -> changed[0] = true);
        assertFalse(changed[0]);

        EventBus.getDefault().post(new MessageDeviceChangeEvent("NVR0001"));
        assertTrue(changed[0]);
    }
}
