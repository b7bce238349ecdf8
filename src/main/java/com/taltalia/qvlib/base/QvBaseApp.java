/*
 * Keeps the running Application as a static instance and tracks live activities through lifecycle
 * callbacks. Activities join the list when created and leave it when destroyed. exitAllActivitys
 * finishes every tracked activity through a copy of that list.
 */
package com.taltalia.qvlib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's Application: the process-wide context and the list of live activities.
 */
public class QvBaseApp extends Application {

    private static QvBaseApp instance;
    /**
     * Holds activities between their onActivityCreated and onActivityDestroyed callbacks.
     */
    private static final List<Activity> activitys = new ArrayList<>();

    public static QvBaseApp getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    public static List<Activity> getActivitys() {
        // Callers get a copy, so they cannot change the tracked list, and removals during a loop
        // do not disturb their iteration.
        return new ArrayList<>(activitys);
    }

    public static void exitAllActivitys() {
        for (Activity activity : getActivitys()) {
            // finish only requests the close; each activity leaves the list later, in
            // onActivityDestroyed.
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so getInstance works from the first activity
        // on.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activitys.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activitys.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
