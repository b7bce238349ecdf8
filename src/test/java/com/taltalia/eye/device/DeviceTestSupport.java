package com.taltalia.eye.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.qvweb.standin.CloudStandIn;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

/** Set-up shared by the device screen tests: Alice signed in with her devices loaded. */
public final class DeviceTestSupport {

    private DeviceTestSupport() {
    }

    /** Fresh cloud data, a network with internet, Alice signed in, her devices in DeviceManager. */
    public static void signInAlice() {
        setInternet(true);
        CloudStandIn.reset();
        DeviceManager.clear();
        UserHelper.getInstance().login("alice@example.com", "alice123", null);
        reloadDevices();
    }

    /** Gives the phone's active network internet access, or takes it away. */
    public static void setInternet(boolean internet) {
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (internet) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static void reloadDevices() {
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, true).blockingFirst();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
