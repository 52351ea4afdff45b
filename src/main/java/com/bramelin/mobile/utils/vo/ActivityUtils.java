package com.bramelin.mobile.utils.vo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the screens of a flow so that one of them can be closed from a later screen. */
public class ActivityUtils {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes and forgets each kept screen of the class cls. */
    public static void finishSingleActivityByClass(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                activities.remove(i);
                activity.finish();
            }
        }
    }
}
