package com.nordetix.selfiecamera.utils;

import android.os.Environment;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.SelfieApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The picture files of the app: the working files in its own pictures folder, a saved photo in the
 * public pictures folder under the app's name. The create methods give a new name each time.
 */
public class FileUtils {

    public static File getTempFile() {
        return file("temp.jpg");
    }

    public static File getOutputFile() {
        return file("output.jpg");
    }

    public static File createPreviewFile() {
        return file("preview_" + stamp() + ".jpg");
    }

    public static File createSaveFile() {
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                SelfieApplication.getInstance().getString(R.string.app_name));
        return new File(gallery, "IMG_" + stamp() + ".jpg");
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    private static File file(String name) {
        return new File(SelfieApplication.getInstance()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }
}
