/*
 * Launches StartActivity under Robolectric after a cold start with a stored login, and checks
 * which screen it opens next. Each test prepares preferences, shadowed system services or an
 * alarm-push intent, and then calls launch(), which also drains the main looper. It then reads the
 * queue of started activities, either with nextStarted() or by draining getNextStartedActivity.
 * Some tests go on into MainActivity2 through followToMain() and inspect its single visible
 * fragment. One test runs a local MQTT broker that pushes device state into the app.
 */
package com.taltalia.core.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import android.widget.TextView;

import com.taltalia.TestApp;
import com.taltalia.core.R;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.play.ui.view.PreviewCallActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.push.entity.AlarmMessageInfo;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.shadow.mqtt.QvMqttManager;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test begins with a stored account whose password the app's sign-in accepts, as the
        // first test shows.
        app = TestApp.coldStart("alice@example.com:alice123");
    }

    private ActivityController<StartActivity> launch(Intent intent) {
        // The class is StartActivity whatever component the intent names; idling afterwards runs
        // posted work such as starting the next screen.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private void protectWithPassword(String password, boolean biometric) {
        // Writes straight into the "publico_sp" preferences under the keys the lock tests depend
        // on; commit() is synchronous, so the values are in place before launch.
        app.getSharedPreferences("publico_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("password_protect", true).putString("password_protect_number", password)
                .putBoolean("biological_password_protect", biometric).commit();
    }

    private String nextStarted() {
        // Consumes one entry, so successive calls return successive started activities; null means
        // the queue is empty or the intent named no class.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchSignsInWithTheStoredAccountAndOpensTheMainScreen() {
        ActivityController<StartActivity> start = launch(launcherIntent());

        assertTrue(AppVariate.isLoginSuccess());
        assertEquals("alice@example.com", AppVariate.getUser().getAccount());
        // Checks that MainActivity2 is the first activity started from the queue.
        assertEquals(MainActivity2.class.getName(), nextStarted());
        assertTrue(start.get().isFinishing());
    }

    @Test
    public void launchWithAWrongStoredPasswordStillOpensTheMainScreenSignedOut() throws Exception {
        // Calls coldStart again to replace the login that setUp stored with one whose password is
        // refused.
        TestApp.coldStart("alice@example.com:wrong");
        launch(launcherIntent());

        assertFalse(AppVariate.isLoginSuccess());
        assertEquals(MainActivity2.class.getName(), nextStarted());
    }

    @Test
    public void appPasswordDialogRefusesAWrongPasswordAndAcceptsTheRightOne() {
        protectWithPassword("1234", false);
        ActivityController<StartActivity> start = launch(launcherIntent());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // While the password dialog is showing, no activity has been started.
        assertNull(nextStarted());

        ((EditText) dialog.findViewById(R.id.publico_dialog_edit)).setText("9999");
        dialog.findViewById(R.id.publico_dialog_positive).performClick();
        // A wrong entry only shows a toast and keeps the dialog, so the same views are used again
        // below.
        assertEquals(app.getString(R.string.taltalia_key_sdk_password_error), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ((EditText) dialog.findViewById(R.id.publico_dialog_edit)).setText("1234");
        dialog.findViewById(R.id.publico_dialog_positive).performClick();
        // Drains the looper because the accepted password leads to posted work before the main
        // screen starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity2.class.getName(), nextStarted());
        assertTrue(start.get().isFinishing());
    }

    @Test
    public void cancellingTheAppPasswordDialogClosesTheApp() {
        protectWithPassword("1234", false);
        ActivityController<StartActivity> start = launch(launcherIntent());

        // The negative button of the password dialog closes the start screen without opening
        // anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.publico_dialog_negative).performClick();

        assertTrue(start.get().isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void biometricLockWithoutEnrolledBiometricsOffersTheSystemSettings() {
        protectWithPassword("1234", true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        // With biometric authentication reported unavailable, the launch is expected to show a
        // dialog with the not-enabled message.
        launch(launcherIntent());

        android.app.Dialog noBiometrics = null;
        // Several dialogs may have been shown, so the loop matches on the message text and keeps
        // the last match.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.publico_dialog_message);
            if (message != null && message.getText().toString().equals(app.getString(R.string.K9952_BiometricVerficationNotEnabled))) {
                noBiometrics = dialog;
            }
        }
        noBiometrics.findViewById(R.id.publico_dialog_positive).performClick();

        Intent settings = shadowOf(app).getNextStartedActivity();
        // The positive button opens the general system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
    }

    @Test
    public void screenLockConfirmationPassesTheBiometricLock() {
        protectWithPassword("1234", true);
        // A secure device lets the screen ask for confirmation with the phone's screen lock.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ActivityController<StartActivity> start = launch(launcherIntent());

        start.get().showSystemPassWord();
        // The confirmation goes through startActivityForResult, so the plain started queue stays
        // empty until the result comes back.
        Intent confirm = shadowOf(start.get()).getNextStartedActivityForResult().intent;
        assertNull(nextStarted());
        // Returning RESULT_OK for that same intent delivers onActivityResult, as if the user had
        // confirmed.
        shadowOf(start.get()).receiveResult(confirm, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppVariate.isLoginSuccess());
        assertEquals(MainActivity2.class.getName(), nextStarted());
    }

    private Intent alarmPush(int event) {
        // Defaults to device "NVR0001", channel 2.
        return alarmPush(event, "NVR0001", 2);
    }

    private Intent alarmPush(int event, String uid, int channelNo) {
        AlarmMessageInfo info = new AlarmMessageInfo();
        info.setAlarmEvent(event);
        info.setDevUid(uid);
        info.setDevChNo(channelNo);
        info.setAlarmTime("2026-12-15 09:30:00");
        info.setSourceName("Till");
        // The extras carry the alarm into StartActivity; intent_in_lock false is the unlocked
        // case, and the locked case is set by one test.
        return new Intent(app, StartActivity.class).putExtra("alarm_message_info", info)
                .putExtra("intent_in_lock", false);
    }

    private MediaPlayer ring(StartActivity activity) throws Exception {
        // Reads the private ring player by reflection; destroy() is expected to set this field
        // back to null.
        Field field = StartActivity.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    @Test
    public void doorPhoneCallRingsUntilTheStartScreenGoesAndOpensTheCallScreen() throws Exception {
        // Gives every media source a 1000 ms duration with no preparation delay, so the shadow
        // player can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Alarm event 19 is expected to start a looping ring and open PreviewCallActivity.
        ActivityController<StartActivity> start = launch(alarmPush(19));

        MediaPlayer ring = ring(start.get());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ring).getState());
        assertTrue(ring.isLooping());
        assertEquals(PreviewCallActivity.class.getName(), nextStarted());

        // Destroying the screen must release the player, which reaches the END state.
        start.destroy();
        assertNull(ring(start.get()));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
    }

    @Test
    public void doorPhoneCallOnALockedPhoneOpensTheCallScreenOnce() {
        launch(alarmPush(19).putExtra("intent_in_lock", true));

        List<String> started = new ArrayList<>();
        // Drains the whole queue, so a second start of the call screen would show up as an extra
        // list entry.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(next.getComponent() == null ? null : next.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(PreviewCallActivity.class.getName()), started);
    }

    @Test
    public void ordinaryAlarmPushOpensTheMainScreenWithItsPushBundle() {
        launch(alarmPush(2));

        Intent main = null;
        // Other activities may be started too, so the last intent that carries a push bundle is
        // kept.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getBundleExtra("push_bundle") != null) {
                main = next;
            }
        }
        assertNotNull(main);
        assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
        Bundle bundle = main.getBundleExtra("push_bundle");
        // For the default alarm push this gives channel "channel_alarm", id "NVR0001" and channel
        // number 2.
        assertEquals("channel_alarm", bundle.getString("push_channel_id"));
        assertEquals("NVR0001", bundle.getString("push_c_id"));
        assertEquals(2, bundle.getInt("push_channel_no"));
    }

    /** The main screen the start screen opened for a notification (the one with its push bundle). */
    private MainActivity2 followToMain() {
        Intent main = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getBundleExtra("push_bundle") != null) {
                main = next;
            }
        }
        // Builds the main screen from the exact intent StartActivity produced, so the push bundle
        // reaches it as it would on a real launch.
        MainActivity2 screen = Robolectric.buildActivity(MainActivity2.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The one page the main screen shows. */
    private static Fragment visiblePage(MainActivity2 main) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment);
            }
        }
        // The failure message lists the visible fragments whenever there is not exactly one.
        assertEquals(shown.toString(), 1, shown.size());
        return shown.get(0);
    }

    @Test
    public void playbackNotificationOnAColdStartOpensPlaybackOfItsDevice() {
        // With "PlayBack" stored under "alarm_notification_type", the notification should open the
        // playback page.
        app.getSharedPreferences("publico_sp", Context.MODE_PRIVATE).edit()
                .putString("alarm_notification_type", "PlayBack").commit();
        // Uses another device and channel so playback is tied to the pushed device.
        launch(alarmPush(2, "IPC0002", 1));

        assertEquals(AppVariate.fragmentTagPlayback, visiblePage(followToMain()).getClass().getSimpleName());
    }

    @Test
    public void alarmNotificationWithTheAppPasswordOpensTheAlarmListSignedIn() {
        protectWithPassword("1234", false);
        launch(alarmPush(2));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.publico_dialog_edit)).setText("1234");
        dialog.findViewById(R.id.publico_dialog_positive).performClick();
        // The right password was entered, so the looper is drained to let the screen carry on with
        // the push.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment alarms = visiblePage(followToMain());
        assertTrue(AppVariate.isLoginSuccess());
        assertEquals(AppVariate.fragmentTagAlarmList, alarms.getClass().getSimpleName());
        // The alarm list must hold at least one row, which requires the signed-in account.
        assertTrue(((ListView) alarms.requireView().findViewById(com.taltalia.eye.alarm.R.id.lv_alarm)).getCount() > 0);
    }

    @Test
    public void afterANotificationThePushChannelRunsAndPushedDeviceStateOutlivesAReload() throws Exception {
        int port;
        // Port 0 lets the OS choose a free port; the socket is closed at once so the broker can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        // Runs the broker in memory, with nothing written to disk and telemetry off.
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(props));
        // Points the app's MQTT client at the local broker through the property that
        // TestApp.coldStart clears again.
        System.setProperty(QvLocationManager.MQTT_URL_PROPERTY, "mqtt://127.0.0.1:" + port + "/");
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + port, "test-publisher", new MemoryPersistence());
        // Reported once the push channel is connected and its topics are subscribed.
        CountDownLatch subscribed = new CountDownLatch(1);
        // The listener is a Kotlin function type, so the lambda returns Unit.INSTANCE.
        QvMqttManager.INSTANCE.setOnMqttConnectSuccessListener(() -> {
            subscribed.countDown();
            return Unit.INSTANCE;
        });
        try {
            launch(alarmPush(2));
            MainActivity2 main = followToMain();
            // Waits up to 10 seconds for connect and subscribe, so the message published below has
            // a subscriber.
            assertTrue(subscribed.await(10, TimeUnit.SECONDS));

            publisher.connect();
            // Publishes at QoS 1, not retained, to the app's event topic; the payload sets
            // disarm_mode 1 on device NVR0001.
            publisher.publish("tdk/client_api/users/get/u1/" + SDKVariates.ALARM_CLIENT_ID + "/evt", ("{\"method\":\"device_status_update\","
                    + "\"payload\":{\"thingId\":\"NVR0001\",\"filed\":{\"device_state\":{\"disarm_mode\":1}}}}").getBytes(), 1, false);
            // Polls at most 200 times with 50 ms sleeps, about 10 seconds, idling the main looper
            // so the app can apply the update.
            for (int i = 0; i < 200 && DeviceManager.getDevice("NVR0001").getShadowState() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Device before = DeviceManager.getDevice("NVR0001");
            main.binding.bottomNavigation.setSelectedItemId(com.taltalia.eye.main.R.id.nav_home);
            shadowOf(Looper.getMainLooper()).idle();
            // Choosing home reloads the devices, so a new Device object must still carry the
            // pushed disarm_mode of 1.
            assertNotSame(before, DeviceManager.getDevice("NVR0001"));
            assertEquals(Integer.valueOf(1), DeviceManager.getDevice("NVR0001").getShadowState().getDisarm_mode());
        } finally {
            // Runs even when an assertion fails, so no listener, client or broker is left behind
            // for later tests.
            QvMqttManager.INSTANCE.setOnMqttConnectSuccessListener(null);
            publisher.disconnect();
            publisher.close();
            QvMqttManager.INSTANCE.unInitMqtt();
            broker.stopServer();
        }
    }

    @Test
    public void theStorageRequestAsksOnlyForDeclaredPermissions() throws Exception {
        // Denying the storage permissions makes the screen request them on launch.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<StartActivity> start = launch(launcherIntent());

        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Each permission in the last request must be declared in the manifest; the failure
        // message names any that is not.
        for (String asked : shadowOf(start.get()).getLastRequestedPermission().requestedPermissions) {
            assertTrue(asked, declared.contains(asked));
        }
    }

    @Test
    public void sharePushGoesToTheShareChannel() {
        // Alarm event 100002 is expected to go to the share channel.
        launch(alarmPush(100002));

        // Here the first started intent must already be the one carrying the push bundle.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("channel_share", main.getBundleExtra("push_bundle").getString("push_channel_id"));
    }
}
