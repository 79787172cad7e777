/*
 * Writes one info-level log line per preview action under the ActionTracker tag; nothing else is
 * recorded.
 */
package com.nordetix.selfiecamera.analytics;

import android.util.Log;

/** Logs preview action events. */
public class ActionTracker {

    private static final String TAG = "ActionTracker";

    public static void trackBackToCapture() {
        Log.i(TAG, "back_to_capture");
    }

    public static void trackEdit() {
        Log.i(TAG, "edit");
    }

    public static void trackSave() {
        Log.i(TAG, "save");
    }

    public static void trackShareAll() {
        Log.i(TAG, "share_all");
    }

    public static void trackShare(String packageName) {
        // The target package is appended to the event, e.g. "share com.instagram.android".
        Log.i(TAG, "share " + packageName);
    }
}
