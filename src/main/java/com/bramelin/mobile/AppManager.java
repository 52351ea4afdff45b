package com.bramelin.mobile;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps screens so that they can be closed together: exit() closes every kept screen (log out,
 * leave the app), closeAuth() those of the certification flow (put with putAct).
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> authActivities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void putActivity(Activity activity) {
        activities.add(activity);
    }

    /** Keeps a screen of the certification flow. */
    public void putAct(Activity activity) {
        authActivities.add(activity);
    }

    public void closeAuth() {
        finishAll(authActivities);
    }

    public void exit() {
        finishAll(authActivities);
        finishAll(activities);
    }

    private static void finishAll(List<Activity> list) {
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
