package com.nordetix.selfiecamera.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Sends an image to other apps.
 */
public class ShareUtils {

    private static Intent imageIntent(Uri uri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return intent;
    }

    /**
     * Lets the user pick the app to share with.
     */
    public static void shareToAll(Context context, Uri uri, String text) {
        context.startActivity(Intent.createChooser(imageIntent(uri, text), null));
    }

    /**
     * Shares to one app; throws NameNotFoundException when it is not installed.
     */
    public static void shareToPackage(Context context, String packageName, Uri uri, String text)
            throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(packageName, 0);
        Intent intent = imageIntent(uri, text);
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * Shares to a WeChat chat, or to the WeChat timeline (moments). The image goes by its uri.
     */
    public static void shareToWechat(Context context, Bitmap thumb, Uri uri, String text, boolean timeline) {
        Intent intent = imageIntent(uri, text);
        intent.setComponent(new ComponentName("com.tencent.mm", timeline
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        context.startActivity(intent);
    }
}
