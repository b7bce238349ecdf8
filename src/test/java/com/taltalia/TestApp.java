/*
 * Puts process-wide state back to how a fresh launch finds it, because Robolectric keeps Java
 * statics between tests. coldStart logs out first, then clears cached singletons, the default
 * EventBus, a static dialog and SDK flags. After that it stores the login and grants the phone
 * permissions. Because the AppInfo instance is dropped before storeLogin runs, the login goes into
 * a newly created AppInfo.
 */
package com.taltalia;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.dbHelper.DBManager;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpDeviceUtil;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.qvweb.standin.CloudStandIn;
import com.taltalia.qvweb.userauth.QvLocationManager;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts the process-wide state back as at a cold start (Robolectric keeps plain Java statics
 * between tests, and the screens of earlier tests stay subscribed to EventBus), with the phone's
 * permissions granted.
 */
public final class TestApp {

    private TestApp() {
    }

    public static Application coldStart(String storedLogin) throws Exception {
        // Runs while the previous test's singletons are still cached, so the logout acts on the
        // objects that test used.
        UserHelper.getInstance().logout(null);
        System.clearProperty(QvLocationManager.MQTT_URL_PROPERTY);
        DeviceManager.clear();
        CloudStandIn.reset();
        // Each listed class must declare a static field named exactly "instance"; getDeclaredField
        // throws NoSuchFieldException otherwise, and setting it to null drops the cached object.
        for (Class<?> singleton : new Class<?>[]{SpUtil.class, SpDeviceUtil.class, AppInfo.class, DBManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Dropping EventBus's default instance also drops the subscribers that earlier screens
        // registered; the next EventBus.getDefault() creates a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field networkDialog = MainActivity2.class.getDeclaredField("mDialog");
        networkDialog.setAccessible(true);
        networkDialog.set(null, null);
        Constants.isClickedContinue = false;
        Field initState = SdkManager.class.getDeclaredField("initState");
        initState.setAccessible(true);
        // Unlike the loop above, this resets a field on the existing SdkManager object instead of
        // clearing a static reference.
        initState.set(SdkManager.getInstance(), false);
        Application app = ApplicationProvider.getApplicationContext();
        // Runs after AppInfo's instance was cleared, so the stored login lands in a new AppInfo.
        storeLogin(storedLogin);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        return app;
    }

    /** Stores "account:password" (or forgets it, for null) in AppInfo, as an earlier sign-in does. */
    public static void storeLogin(String login) {
        // indexOf finds the first colon, so "a:b:c" gives account "a" and password "b:c". A colon
        // must come after at least one character: null, "abc" or ":x" all store an empty account
        // and an empty password.
        int i = login == null ? -1 : login.indexOf(':');
        AppInfo.getInstance().updateAppInfo("", i > 0 ? login.substring(0, i) : "", i > 0 ? login.substring(i + 1) : "");
    }
}
