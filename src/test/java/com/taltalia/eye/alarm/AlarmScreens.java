/*
 * Holds the steps the alarm tests share. signInAlice must run before startMain: it resets cloud
 * data, downloads, devices and the alarm refresh time, grants the storage and media permissions,
 * reports a Wi-Fi network with internet, signs in, and blocks until the device list has loaded.
 * Each UI helper ends by idling the main looper, so work the click or drag posted has run before
 * the caller asserts. cloudAlarm reads CloudStandIn's data directly, which lets tests check read
 * marks and deletions on the cloud side rather than on the screen.
 */
package com.taltalia.eye.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.alarm.ui.view.fragment.NewAlarmMsgListFragment;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.List;

/** Shared steps of the alarm tests: Alice signed in with her devices, the main screen's alarm tab. */
final class AlarmScreens {
    private AlarmScreens() {
    }

    static void signInAlice() {
        CloudStandIn.reset();
        DownloadManager.INSTANCE.clear();
        DeviceManager.clear();
        // Static, so it is set back to 0 to keep a value from an earlier test from carrying over.
        AppVariate.alarmInfoLastRefreshTime = 0;
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network gets internet and Wi-Fi, so code that reads connectivity sees the
        // device online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        UserHelper.getInstance().login("alice@example.com", "alice123", null);
        // blockingFirst waits for the first result, so the devices are loaded before any screen
        // starts.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, true).blockingFirst();
    }

    static MainActivity2 startMain() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        idle();
        return main;
    }

    /** Opens the alarm tab through the bottom navigation. */
    static NewAlarmMsgListFragment openAlarmTab(MainActivity2 main) {
        main.findViewById(com.taltalia.eye.main.R.id.nav_alarm).performClick();
        idle();
        // Found by the tag AppVariate holds at this moment.
        return (NewAlarmMsgListFragment) main.getSupportFragmentManager().findFragmentByTag(AppVariate.fragmentTagAlarmList);
    }

    static ListView list(NewAlarmMsgListFragment fragment) {
        return fragment.requireView().findViewById(R.id.lv_alarm);
    }

    static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CloudData.Alarm cloudAlarm(String id) {
        for (CloudData.Alarm a : CloudStandIn.getInstance().getData().alarms) {
            if (a.id.equals(id)) return a;
        }
        // Null means no alarm with that id is left, which tests use to confirm a deletion.
        return null;
    }

    /** Waits until no download is left, and returns the last clip downloaded (null: none). */
    static File awaitDownloads() throws InterruptedException {
        // Polls at most 100 times 20 ms, about 2 seconds, idling each time so the downloads'
        // main-thread callbacks run.
        for (int i = 0; i < 100 && DownloadManager.INSTANCE.getDownloadingCount().getValue() != 0; i++) {
            Thread.sleep(20);
            idle();
        }
        List<File> files = DownloadManager.INSTANCE.getDownloadedFiles();
        // Null when downloads are still running after the wait or no file was saved; otherwise the
        // last file in the list.
        return DownloadManager.INSTANCE.getDownloadingCount().getValue() != 0 || files.isEmpty() ? null
                : files.get(files.size() - 1);
    }

    /** Drags a finger vertically over view by dy pixels (negative: up). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the view's centre and moves half of dy, then all of it, over 150 ms;
        // for dy = −400 the finger goes to y − 200, then y − 400.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** Taps the row at position of the alarm list. */
    static void tapRow(ListView list, int position) {
        list.setSelection(position);
        idle();
        // Child indexes count from the first visible row: position 14 with row 10 first is child
        // 4.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Presses the positive button of the latest dialog (a MyDialog2). */
    static void confirmLatestDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(com.taltalia.core.R.id.publico_dialog_positive));
    }

    /** Lays view out again at its size, as the next frame would. */
    static void layOut(View view) {
        // Measuring EXACTLY at the current size keeps the bounds and only lays the children out
        // again.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    static void click(View view) {
        // performClick calls the click listener right away; idling then runs what the listener
        // posted.
        view.performClick();
        idle();
    }
}
