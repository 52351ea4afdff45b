/*
 * Tracks live activities in a static map so that finishAll can close every registered screen at
 * once. register and unregister look up the map behind a soft reference, or recreate it, and key
 * each entry by class name plus hash code. Each activity sits behind its own soft reference, so
 * the registry alone does not keep screens alive. finishAll finishes the activities still
 * reachable and then drops all shared state, after which the next register starts a fresh map.
 */
package com.zenvito.qpay.utils;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActivityRegistry {

    private static SoftReference<HashMap<String, SoftReference<Activity>>> activityRefs;
    /**
     * Strong reference to the current map; while it is set, the collector cannot clear the map out
     * of activityRefs.
     */
    private static HashMap<String, SoftReference<Activity>> activityMapHolder;

    public static void register(Activity activity) {
        if (activity == null) return;

        HashMap<String, SoftReference<Activity>> map;
        if (activityRefs == null) {
            map = new HashMap<>();
            activityRefs = new SoftReference<>(map);
        } else {
            map = activityRefs.get();
            if (map == null) {
                map = new HashMap<>();
                activityRefs = new SoftReference<>(map);
            }
        }
        activityMapHolder = map;
        // Keys look like "com.example.MainActivity/1234"; registering the same instance twice
        // replaces its entry.
        map.put(activity.getClass().getName() + "/" + activity.hashCode()
                , new SoftReference<>(activity));
    }

    public static void unregister(Activity activity) {
        if (activity == null) return;

        HashMap<String, SoftReference<Activity>> map;
        if (activityRefs == null) {
            map = new HashMap<>();
            activityRefs = new SoftReference<>(map);
        } else {
            map = activityRefs.get();
            if (map == null) {
                map = new HashMap<>();
                activityRefs = new SoftReference<>(map);
            }
        }
        map.remove(activity.getClass().getName() + "/" + activity.hashCode());
    }

    public static void finishAll() {
        HashMap<String, SoftReference<Activity>> map = null;
        if (activityRefs != null) {
            map = activityRefs.get();
        }
        if (map != null) {
            // The keys are copied first so entries can be removed inside the loop without changing
            // the set being iterated.
            List<String> keys = new ArrayList<>(map.keySet());
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                SoftReference<Activity> activityRef = map.get(key);
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    // Entries whose activity was already collected are skipped but still removed.
                    if (activity != null) {
                        activity.finish();
                    }
                }
                map.remove(key);
            }
            map.clear();
        }
        if (activityRefs != null) {
            activityRefs.clear();
        }
        activityRefs = null;
        activityMapHolder = null;
    }
}
