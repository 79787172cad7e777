/*
 * Logs a finished filter download as one info line: the event followed by the filter name.
 */
package com.nordetix.selfiecamera.analytics;

import android.util.Log;

/** Logs filter download events. */
public class DownloadEvents {

    private static final String TAG = "DownloadEvents";

    public static void logFinished(String filterName) {
        Log.i(TAG, "finished " + filterName);
    }
}
