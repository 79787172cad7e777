package com.nordetix.moreapp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Checks for, opens and offers (in the store) other apps.
 */
public class MoreAppLauncher {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's launch screen; does nothing when it has none. */
    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens the app's store page, in the web store when no store app is there. */
    public static void openInMarket(Context context, String packageName) {
        try {
            view(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            view(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static void view(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
