/*
 * Boots the real app under Robolectric and follows the chain of activities it starts from the
 * launch intent, printing each screen and saving a picture of the last live one. start() first
 * stores an optional login and grants permissions. It then loops: each step builds the started
 * activity through its lifecycle, drains the main looper so posted work runs, and takes the next
 * started intent from the shadow application. describe() turns a screen into a one-line name, and
 * save() renders a view into a PNG file.
 */
package com.taltalia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * The program's start, with Robolectric as the phone: boots the app from its manifest, launches
 * the launcher activity as the home screen does (granting the permissions it asks for), follows
 * the activities it starts, prints each screen it reaches and saves a PNG of the last one as
 * target/start-screen.png. Settings: -Dtaltalia.cloud.data=FILE (the cloud stand-in's data) and
 * -Dtaltalia.login=ACCOUNT:PASSWORD (stored in AppInfo before the launch, as an earlier sign-in
 * would have).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The shadow records each activity this application starts, in order;
        // getNextStartedActivity below consumes that queue one entry at a time.
        ShadowApplication shadowApp = shadowOf(app);
        if (System.getProperty("taltalia.login") != null) {
            // Runs before any activity exists, so the first screen already finds the credentials
            // in AppInfo.
            TestApp.storeLogin(System.getProperty("taltalia.login"));
        }
        shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // The cap of 10 steps ends the walk if screens keep starting one another; a null intent
        // means the last screen started nothing.
        for (int i = 0; intent != null && i < 10; i++) {
            // An intent without a component, such as an implicit system action, names no activity
            // class that could be built here.
            if (intent.getComponent() == null) {
                System.out.println("leaves the app: " + intent);
                break;
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the screen is
            // attached and laid out before it is described.
            Activity started = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs work the screen posted to the main looper, which is where it may start the next
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen: " + describe(started));
            // A finishing screen is kept only while nothing has been kept yet. If A finishes, B
            // stays and C finishes, B is saved; if every screen finishes, the first one is saved.
            if (!started.isFinishing() || screen == null) {
                screen = started;
            }
            intent = shadowApp.getNextStartedActivity();
        }
        // Null only when there is no launch intent or the first intent has no component, since
        // every other first step stores a screen.
        assertNotNull(screen);
        save(screen.getWindow().getDecorView(), new File("target/start-screen.png"));
    }

    /**
     * Gives the activity's simple name, then " / " and the simple name of each visible support
     * fragment, then " (finished)" when the activity is finishing.
     */
    private static String describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    text.append(" / ").append(fragment.getClass().getSimpleName());
                }
            }
        }
        return text.append(activity.isFinishing() ? " (finished)" : "").toString();
    }

    private static void save(View view, File file) throws Exception {
        // Width and height are floored at 1 because createBitmap rejects zero sizes, which a view
        // that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + file);
    }
}
