/*
 * Package-private builder that collects a promotion's package, name, kind, visibility and image
 * resource. PromotionItem's constructor reads these straight from its fields. build ignores its
 * PromotionType argument and always returns a PromotionCover.
 */
package com.nordetix.selfiecamera.bean;

import android.view.animation.Animation;

class PromotionItemBuilder {
    final String packageName;
    final String name;

    boolean visible = false;
    private Animation animation;

    int imageResId;
    int kind;

    public PromotionItemBuilder(String packageName, String name, int kind) {
        this.packageName = packageName;
        this.name = name;
        this.kind = kind;
    }

    @SuppressWarnings("unused")
    public PromotionItemBuilder setAnimation(Animation animation) {
        this.animation = animation;
        return this;
    }

    @SuppressWarnings("unused")
    public PromotionItemBuilder setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PromotionItemBuilder setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    @SuppressWarnings("unused")
    public PromotionItem build(PromotionType promotionType) {
        return new PromotionCover(this);
    }
}
