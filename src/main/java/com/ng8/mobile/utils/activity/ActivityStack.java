/*
 * Keeps a static list of the activities that callers add, and lets any later screen finish those
 * of a given class. The first add registers one application-wide lifecycle callback whose only job
 * is to drop destroyed activities from the list. As a result, the list holds only screens that are
 * still alive.
 */
package com.ng8.mobile.utils.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the screens of a flow (the consume plan) so that one of them can be closed from a later screen. */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();
    private static boolean callbacksRegistered;

    /** A kept screen is forgotten when it is destroyed, however it was closed. */
    public static void addActivity(Activity activity) {
        // The flag makes the callback register only once per process, on the Application of the
        // first activity added.
        if (!callbacksRegistered) {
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
                    // The callback sees every activity in the app; removing one that was never
                    // added changes nothing. List.remove drops only the first matching entry.
                    activities.remove(a);
                }
            });
        }
        // Adding the same activity twice keeps two entries, and its destruction removes only one
        // of them.
        activities.add(activity);
    }

    /** Finishes and forgets each kept screen of the class cls. */
    public static void finishActivity(Class<?> cls) {
        // Walks backwards so that removing index i does not shift entries the loop has not visited
        // yet.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Matches the exact class only, so a subclass of cls is left running.
            if (activity.getClass().equals(cls)) {
                // Removed before finish is called, so the destroy callback that follows finds
                // nothing left to remove.
                activities.remove(i);
                activity.finish();
            }
        }
    }
}
