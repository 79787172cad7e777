package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;

/**
 * File and folder helpers: image options, file names, folders and photo deletion.
 */
public class DirectoryUtils {

    public static DisplayImageOptions.Builder getImageOptionsBuilder() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    /** The last part of a URL or path, without its extension. */
    public static String getFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Creates the folder that the file goes in. */
    public static void createDirectory(File file) throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
    }

    /** Deletes the file and its media store entry. */
    public static void deletePhoto(Context context, String absolutePath) {
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{absolutePath});
        new File(absolutePath).delete();
    }
}
