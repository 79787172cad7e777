/*
 * Logs an opened push as one info line, with its resource name appended.
 */
package com.nordetix.selfiecamera.analytics;

import android.util.Log;

/** Logs push events. */
public class PushEvents {

    private static final String TAG = "PushEvents";

    public static void logOpened(String resourceName) {
        Log.i(TAG, "opened " + resourceName);
    }
}
