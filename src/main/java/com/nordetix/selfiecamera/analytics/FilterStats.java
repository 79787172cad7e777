/*
 * Writes one info log per filter download, with the filter name after the word download.
 */
package com.nordetix.selfiecamera.analytics;

import android.util.Log;

/** Logs filter statistics events. */
public class FilterStats {

    private static final String TAG = "FilterStats";

    public static void logDownload(String filterName) {
        Log.i(TAG, "download " + filterName);
    }
}
