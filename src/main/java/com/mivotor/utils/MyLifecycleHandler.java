/*
 * Tracks whether the app has a visible activity by comparing two ever-growing static counters,
 * which the lifecycle callbacks update while this handler is registered with the Application.
 */
package com.mivotor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started and stopped activities to tell whether any screen of the app is visible.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int started;
    private static int stopped;

    public static boolean isApplicationVisible() {
        // For example, A starts (1), B starts (2) and A stops (stopped 1), so 2 > 1 means visible;
        // when B stops, 2 > 2 is false.
        return started > stopped;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only start and stop matter. Resume and pause do not change visibility here.
        ++started;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
