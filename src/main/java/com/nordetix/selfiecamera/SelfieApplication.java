/*
 * At process start onCreate stores the instance and creates a main-thread Handler. It fills
 * AppConfig with the screen size, the height-to-width ratio and the filters folder path, then
 * starts the image loader and the ads. getInstance and post depend on onCreate having run.
 */
package com.nordetix.selfiecamera;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.nordetix.selfiecamera.ads.AdInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application: keeps its instance, posts work to the main thread and sets up the shared
 * state (screen values, filter folder, image loader, ads) at start.
 */
public class SelfieApplication extends Application {

    private static SelfieApplication instance;
    private static Handler mainHandler;

    public static SelfieApplication getInstance() {
        return instance;
    }

    public static void post(Runnable r) {
        // mainHandler is null until onCreate, so post is usable only after it.
        mainHandler.post(r);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;
        // The float cast keeps the fraction, e.g. 1920 / 1080 gives about 1.78 instead of 1.
        AppConfig.screenRatio = (float) dm.heightPixels / dm.widthPixels;
        File filterDir = new File(getFilesDir(), "filters");
        // The result of mkdirs is not checked; the path is set either way.
        filterDir.mkdirs();
        AppConfig.FILTER_DIR = filterDir.getPath();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        AdInitializer.getInstance().init(this);
    }
}
