package com.appsflyer.adx.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.adx.Ad;
import com.appsflyer.adx.AdView;
import com.appsflyer.adx.OnAdViewListener;
import com.appsflyer.adx.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CleanDialog extends Dialog {

    private LinearLayout linearLayout;
    private Context context;
    private String placementId = "418";

    public CleanDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CleanDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected CleanDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        linearLayout = new LinearLayout(context);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER;
        linearLayout.setGravity(Gravity.CENTER);

        WebView webview = new WebView(context);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);

        AssetManager assets = context.getAssets();
        try {
            InputStream in = assets.open("clean.html", AssetManager.ACCESS_STREAMING);
            String htmlContentInStringFormat = StreamToString(in);
            in.close();
            webview.loadDataWithBaseURL(null, htmlContentInStringFormat, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
            dismiss();
            return;
        }

        linearLayout.addView(webview);

        linearLayout.setLayoutParams(params);

        // Show the ad after a random delay of 4 to 6 seconds
        int delay = new Random().nextInt(2000) + 4000;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // A dialog dismissed during the delay shows no ad.
                if (isShowing()) {
                    showAd();
                }
            }
        }, delay);

        setContentView(linearLayout);
    }

    private void showAd() {
        linearLayout.removeAllViews();

        TextView message = new TextView(context);
        message.setText("Cleared the memory successfully!");
        message.setTextColor(Color.parseColor("#FFFFFF"));
        message.setTextSize(18);
        ViewGroup.LayoutParams tvp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                150
        );
        message.setGravity(Gravity.CENTER);
        linearLayout.addView(message, tvp);

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                placementId = metaData.get("adview_placement_id").toString();
            }
        } catch (Exception ex) {
            LogUtils.log(ex);
            placementId = "418";
        }

        Map<String, String> xparams = new HashMap<String, String>();
        xparams.put("class", "CleanDialog");
        xparams.put("package_name", context.getPackageName());
        LogUtils.tracking("CleanRamAd", xparams, true);
        final AdView adView = new AdView(context, placementId);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());

        adView.setAdListener(new OnAdViewListener() {
            @Override
            public void onReceived(Ad ad) {

            }

            @Override
            public void onDisplayed(Ad ad) {
                LogUtils.stopTracking("CleanRamAd");
            }

            @Override
            public void onError(Ad ad) {
                LogUtils.stopTracking("CleanRamAd");
                CleanDialog.this.dismiss();
            }

            @Override
            public void onClick(Ad ad) {
                CleanDialog.this.dismiss();
            }
        });

        RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        adparams.setMargins(margin, 0, margin, 0);
        linearLayout.addView(adView, adparams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        textView.setText("Close Window");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(18);
        linearLayout.addView(textView);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private String convertStorage(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);

        String result;

        if (size >= gb) {
            result = String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            result = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            result = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            result = String.format("%d B", size);
        return result;
    }

    public static String StreamToString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }

}
