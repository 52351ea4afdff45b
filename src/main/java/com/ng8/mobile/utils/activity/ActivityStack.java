package com.ng8.mobile.utils.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the screens of a flow (the consume plan) so that one of them can be closed from a later screen. */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes and forgets each kept screen of the class cls. */
    public static void finishActivity(Class<?> cls) {
        // Walks backward so that removing an entry does not shift the next one past the index.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Matches the exact class only; a screen of a subclass of cls is kept.
            if (activity.getClass().equals(cls)) {
                activities.remove(i);
                activity.finish();
            }
        }
    }
}
