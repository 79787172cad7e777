package com.appsflyer.adx.custom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.appsflyer.adx.InterstitialAd;
import com.appsflyer.adx.utils.LogUtils;
import com.appsflyer.adx.utils.Prefs;
import com.appsflyer.adx.utils.UtilsX;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class Util {
    
    public static void xyz_openOverlayAdActivity(Context context, Boolean random){
        if(random){
            Random rd = new Random(); // creating Random object
            int number = rd.nextInt(2) + 1;
            if(number==2){
                LogUtils.log("#Open Overlay Ads");
                try {
                    context.startActivity(new Intent(context, OverlayAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                }catch (Exception e){
                    LogUtils.logError(e);
                }
            }
        }else{
            LogUtils.log("#Open Overlay Ads");
            try {
                context.startActivity(new Intent(context, OverlayAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
            }catch (Exception e){
                LogUtils.logError(e);
            }
        }
    }
    
    public static void xyz_openFullscreenAdActivity(Context context, Boolean random){
        final String placement_full = UtilsX.getAppConfig(context).getProperty("default_placement_full", "234");
        
        if(random){
            Random rd = new Random(); // creating Random object
            int number = rd.nextInt(2) + 1;
            if(number==2){
                InterstitialAd interstitialAd = new InterstitialAd(context, placement_full);
                interstitialAd.showAd();
            }
        }else{
            InterstitialAd interstitialAd = new InterstitialAd(context, placement_full);
            interstitialAd.showAd();
        }
    }
    
    public static void rateDialog(Context context){
        rateDialog(context, 2);
    }
    
    public static void rateDialog(Context context, Integer times){
        Integer open = new Prefs(context).getInteger("timeOpen", 0);
        open++;
        new Prefs(context).setInteger("timeOpen", open);
        if((times > 0 && open < times) || new Prefs(context).getBoolean("isRate", false)) {
            return;
        }else{
            RateDialog dialog = new RateDialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.show();
            new Prefs(context).setBoolean("isRate", true);
        }
    }
    
    public static void createRamShortcut(Context context){
        if(!new Prefs(context).getBoolean("isRamShortcut", false)) {
            try {
                Bitmap icon = Util.getBitmapFromAsset(context, "boost.png");
                Util.createShortcut(context, icon, CleanOverlayActivity.class, "Boost");
                new Prefs(context).setBoolean("isRamShortcut", true);
            } catch (Exception e) {
                LogUtils.logError(e);
            }
        }
    }
    
    public static void cleanAction(Context context){
        try {
            Intent intent = new Intent(context, CleanOverlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            LogUtils.logError(e);
        }
    }
    
    public static void createShortcut(Context context, Bitmap iconOrg, Class<?> tClass, String label) {
        Bitmap[] icon = {null};
        final int size = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        try{
            icon[0] = Bitmap.createScaledBitmap(iconOrg, size, size, false);
            System.out.println("#Created Shortcut: " + label + " - " + tClass.toString());
            Intent shortcutIntent;
            shortcutIntent = new Intent(context, tClass);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon[0]);
            addIntent.putExtra("duplicate", false);  //may it's already there so don't duplicate
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            context.sendBroadcast(addIntent);
        }catch (Exception e){
            LogUtils.logError(e);
        }
    }
    
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }
    
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            LogUtils.logError(e);
        }
        
        return bitmap;
    }
    
    public static void requestPermissionStorage(Context context){
        boolean res = hasPermissions(context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        if(!res){
            try {
                Intent intent = new Intent(context, RequestPermissionStorage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }catch (Exception e){
                LogUtils.logError(e);
            }
        }
    }
    
    public static void requestPermissionCameraAudio(Context context){
        boolean res = hasPermissions(context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        );
        if(!res){
            try {
                Intent intent = new Intent(context, RequestPermissionCameraAudio.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }catch (Exception e){
                LogUtils.logError(e);
            }
        }
    }
    
    public static boolean hasPermission(Context context, String permission) {
        int res = context.checkCallingOrSelfPermission(permission);
        Log.v("ContentValues", "permission: " + permission + " = \t\t" + (res == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));
        return res == PackageManager.PERMISSION_GRANTED;
    }
    
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean hasAllPermissions = true;
        for (String perm : permissions) {
            boolean hasPerm = hasPermission(context, perm);
            if (!hasPerm) {
                hasAllPermissions = false;
            }
        }
        return hasAllPermissions;
    }
}
