/*
 * One instance holds two lists of live screens. The first add registers, once, a lifecycle
 * callback on that screen's Application that drops destroyed screens from both lists. A close
 * walks a list, finishes each screen not already finishing and then empties the list. The lists
 * have no locking; the lifecycle callbacks arrive on the main thread.
 */
package com.ng8.mobile;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that they can be closed together: finishAllActivities() closes every
 * kept screen (log out, leave the app); finishCachedActivities() those of a flow kept with
 * addCachedActivity (the certification screens).
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> cachedActivities = new ArrayList<>();
    private boolean callbacksRegistered;

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        registerCallbacks(activity);
        activities.add(activity);
    }

    private void registerCallbacks(Activity activity) {
        if (callbacksRegistered) {
            return;
        }
        // Set before registering, so later adds skip this; the callback lives as long as the
        // Application.
        callbacksRegistered = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Removed from both lists, as a screen may have been added to each.
                activities.remove(a);
                cachedActivities.remove(a);
            }
        });
    }

    public void addCachedActivity(Activity activity) {
        registerCallbacks(activity);
        cachedActivities.add(activity);
    }

    public void finishCachedActivities() {
        finishAll(cachedActivities);
    }

    public void finishAllActivities() {
        // Cached screens go first. A screen in both lists is finished once, as the second pass
        // finds it already finishing.
        finishAll(cachedActivities);
        finishAll(activities);
    }

    /** A debugger or debuggable build was found (DebugGuard): every screen closes and the process ends. */
    public void exitOnDebugDetected() {
        finishAllActivities();
        // Killed right after the finish requests, without waiting for the screens' onDestroy.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static void finishAll(List<Activity> list) {
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                // finish only schedules destruction, so the removal in onActivityDestroyed comes
                // after this loop and cannot disturb it.
                activity.finish();
            }
        }
        list.clear();
    }
}
