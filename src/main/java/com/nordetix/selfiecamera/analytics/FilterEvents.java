/*
 * Logs taps on the filter use and download buttons as fixed info lines under the FilterEvents tag.
 */
package com.nordetix.selfiecamera.analytics;

import android.util.Log;

/** Logs filter button events. */
public class FilterEvents {

    private static final String TAG = "FilterEvents";

    public static void logUseClicked() {
        Log.i(TAG, "use_clicked");
    }

    public static void logDownloadClicked() {
        Log.i(TAG, "download_clicked");
    }
}
