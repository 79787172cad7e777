/*
 * Logs the preview screen's edit, back and delete actions as fixed info lines tagged
 * PreviewTracker.
 */
package com.nordetix.selfiecamera.analytics;

import android.util.Log;

/** Logs preview screen events. */
public class PreviewTracker {

    private static final String TAG = "PreviewTracker";

    public static void trackEdit() {
        Log.i(TAG, "edit");
    }

    public static void trackBack() {
        Log.i(TAG, "back");
    }

    public static void trackDelete() {
        Log.i(TAG, "delete");
    }
}
