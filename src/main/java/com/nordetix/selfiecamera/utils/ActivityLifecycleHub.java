package com.nordetix.selfiecamera.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the open activities (weakly, so a finished one that was never removed is not held).
 */
public class ActivityLifecycleHub {

    private static final ActivityLifecycleHub instance = new ActivityLifecycleHub();
    private final Set<Activity> activities =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>()));

    public static ActivityLifecycleHub getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
