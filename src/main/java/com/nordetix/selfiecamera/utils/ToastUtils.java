/*
 * Two thin wrappers that make and show a Toast, one from a string resource id and one from text;
 * duration is passed through, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages.
 */
public class ToastUtils {

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
