package com.nordetix.moreapp.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Adds a file to the media store.
 */
public class MediaScanner {

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
