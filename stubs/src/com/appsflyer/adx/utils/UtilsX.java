// Stand-in for the AppsFlyer adx UtilsX, not the real library.
package com.appsflyer.adx.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/** The app's ad settings from the asset app_config.properties; empty (defaults) when absent. */
public class UtilsX {

    public static Properties getAppConfig(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("app_config.properties");
            properties.load(in);
            in.close();
        } catch (Exception e) {
            LogUtils.log("no app_config.properties, defaults used");
        }
        return properties;
    }
}
