/*
 * Logs session events as info lines under the AnalyticsSession tag, one fixed message per method.
 */
package com.nordetix.selfiecamera.analytics;

import android.util.Log;

/** Logs session events. */
public class AnalyticsSession {

    private static final String TAG = "AnalyticsSession";

    public static void logDownloadStarted() {
        Log.i(TAG, "download_started");
    }

    public static void trackPreviewOpened() {
        Log.i(TAG, "preview_opened");
    }
}
