/*
 * Tracks the current activity in a static weak reference, which is replaced whenever any activity
 * is created or resumed. The other lifecycle callbacks do nothing. Because the reference is weak,
 * it does not keep a gone activity alive, so get() may return null.
 */
package com.dorvolin.sdk.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the app's current activity: the one last created or resumed.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds null until the first activity is created, so readers have to check get() for null.
     */
    public static WeakReference<Activity> curActivityRef = new WeakReference<>(null);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        curActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        curActivityRef = new WeakReference<>(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
