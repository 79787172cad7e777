/*
 * Writes collage screen events to the Android log under one tag, one fixed message per event.
 */
package com.nordetix.selfiecamera.stats;

import android.util.Log;

/** Logs collage screen events. */
public class CollageStats {

    private static final String TAG = "CollageStats";

    public static void onSecondPhotoSelectedFromGallery() {
        Log.i(TAG, "second_photo_selected_from_gallery");
    }

    public static void onGalleryFolderClick() {
        Log.i(TAG, "gallery_folder_click");
    }

    public static void onNextFromGallery() {
        Log.i(TAG, "next_from_gallery");
    }

    public static void onNextFromCollage() {
        Log.i(TAG, "next_from_collage");
    }

    /**
     * The position starts at 1; for example, 2 photos and the third template log
     * "template_selected 2 3".
     */
    public static void onTemplateSelected(int photoCount, int templatePos1Based) {
        Log.i(TAG, "template_selected " + photoCount + " " + templatePos1Based);
    }
}
