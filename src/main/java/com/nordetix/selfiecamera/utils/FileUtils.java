package com.nordetix.selfiecamera.utils;

import android.os.Environment;

import com.nordetix.selfiecamera.SelfieApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The picture files of the app, all in its pictures folder. The create methods give a new name
 * each time.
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
        return file("IMG_" + stamp() + ".jpg");
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    private static File file(String name) {
        return new File(SelfieApplication.getInstance()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }
}
