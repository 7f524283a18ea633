/*
 * Tracks whether any activity is in the started state, using a counter that onActivityStarted
 * raises and onActivityStopped lowers. init() registers one instance with the application, and
 * later calls are ignored. PushUtil reads isForeground() to decide whether to show a notification.
 */
package com.calravia.stu.imlib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities to tell whether the app is in the foreground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance;
    private int started;

    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static boolean isForeground() {
        // Reports false before init(), and false when no activity is started.
        return instance != null && instance.started > 0;
    }

    @Override public void onActivityStarted(Activity activity) { started++; }
    @Override public void onActivityStopped(Activity activity) { started--; }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
