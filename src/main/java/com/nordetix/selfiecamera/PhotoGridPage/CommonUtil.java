package com.nordetix.selfiecamera.PhotoGridPage;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen helpers of the collage screens.
 */
public class CommonUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
