/*
 * Queries MediaStore for each image's file path and groups the paths by parent folder into albums.
 * getInstance must run before getAlbum, since it sets the context the query uses, and each
 * getInstance call replaces that context. notifyPhotoChange only broadcasts UPDATE_PHOTO_SET
 * through MessageDeliverHelper and holds no state.
 */
package com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's images from MediaStore, newest first, grouped into albums by folder. The albums
 * are read again on every getAlbum call.
 */
public class LocalPhotoManager {
    private static LocalPhotoManager instance;
    private Context context;

    public static synchronized LocalPhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPhotoManager();
        }
        // The application context is kept rather than the caller's, and it is set on every call.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public List<Album> getAlbum() {
        // The LinkedHashMap keeps albums in the order of their first, and so newest, image. It is
        // keyed by the full folder path, so two folders with the same name in different places
        // stay separate albums.
        Map<String, Album> albums = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String folder = new File(path).getParent();
                Album album = albums.get(folder);
                if (album == null) {
                    // The album takes only the last path part, e.g. folder /sdcard/DCIM/Camera
                    // gives "Camera".
                    album = new Album(new File(folder).getName());
                    albums.put(folder, album);
                }
                album.getChildPhotoList().add(new Photo(path));
            }
            cursor.close();
        }
        return new ArrayList<>(albums.values());
    }

    /**
     * Tells the listeners that the photos changed; they read the albums again.
     */
    public void notifyPhotoChange() {
        MessageDeliverHelper.getInstance().sendMessage(new FilterMessage(MessageTag.UPDATE_PHOTO_SET, null));
    }
}
