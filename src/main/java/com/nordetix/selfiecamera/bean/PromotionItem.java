/*
 * Describes a promoted app and opens it. openOrInstall launches the package when it is installed;
 * otherwise it opens the market page and logs an install event. A click is logged in both cases.
 */
package com.nordetix.selfiecamera.bean;

import android.content.Context;

import com.nordetix.moreapp.util.MoreAppLauncher;
import com.nordetix.selfiecamera.stats.PromotionStats;

public abstract class PromotionItem {

    private final String name;
    private final String packageName;

    private int imageResId;
    private boolean visible;
    private int kind;

    private PromotionItemBuilder builder;

    PromotionItem(PromotionItemBuilder builder) {
        this.name = builder.name;
        this.packageName = builder.packageName;
        this.builder = builder;
        this.visible = builder.visible;

        this.imageResId = builder.imageResId;
        this.kind = builder.kind;
    }


    public void openOrInstall(Context context) {
        if (MoreAppLauncher.isInstalled(context, packageName)) {
            MoreAppLauncher.launch(context, packageName);
        } else {
            MoreAppLauncher.openInMarket(context, packageName);
            // Logged when the market page is opened, not when an install is confirmed.
            PromotionStats.logInstall(name, kind);
        }
        PromotionStats.logClick(name, kind);
    }

    public String getName() {
        return name;
    }

    /**
     * Compares names only, so two items with the same name are equal whatever their package or
     * kind.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PromotionItem) {
            return ((PromotionItem) o).getName().equals(getName());
        }
        return false;
    }
}
