/*
 * Process-wide singleton that builds the promotion lists and loads the last saved selection index.
 * loadPromotions creates two lists of the same three promoted apps and stores them in a
 * SparseArray: list images under key 0, and preview images with a cover animation under key 1. It
 * then reads the saved index from private preferences.
 */
package com.nordetix.selfiecamera.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.animation.AnimationUtils;

import com.monstudio.selfie.camera.R;

public class PromotionManager {

    private static final PromotionManager instance = new PromotionManager();

    /**
     * Each key matches the kind given to every item in its list: 0 for the list images, 1 for the
     * preview images.
     */
    private SparseArray<PromotionItem[]> promotionLists = new SparseArray<PromotionItem[]>();


    private SharedPreferences preferences;
    private int selectedIndex;

    private PromotionManager() {

    }

    public static PromotionManager getInstance() {
        return instance;
    }

    public void loadPromotions(Context context) {

        PromotionItem[] list = new PromotionItem[]{
                createPromotion(context, "PIPLove", "com.nordetix.photoeditornew", false, R.drawable.ic_promotion_photoeditor_list_1, 0, false),
                createPromotion(context, "PIPSand", "com.nordetix.photoeditornew", false, R.drawable.ic_promotion_photoeditor_list_2, 0, false),
                createPromotion(context, "PIPBottle", "com.nordetix.photoeditornew", false, R.drawable.ic_promotion_photoeditor_list_3, 0, false)
        };

        PromotionItem[] album = new PromotionItem[]{
                createPromotion(context, "PIPLove", "com.nordetix.photoeditornew", false, R.drawable.ic_promotion_photoeditor_preview_1, 1, true),
                createPromotion(context, "PIPSand", "com.nordetix.photoeditornew", false, R.drawable.ic_promotion_photoeditor_preview_2, 1, true),
                createPromotion(context, "PIPBottle", "com.nordetix.photoeditornew", false, R.drawable.ic_promotion_photoeditor_preview_3, 1, true)
        };

        promotionLists.put(0, list);
        promotionLists.put(1, album);
        // Preferences are opened only here, so preferences and selectedIndex stay unset until
        // loadPromotions has run.
        preferences = context.getSharedPreferences("promotion_pref", Context.MODE_PRIVATE);
        // Falls back to -1 when no index has been saved yet.
        selectedIndex = preferences.getInt("promotion_index", -1);

    }


    /**
     * enabled becomes the item's visibility, and the cover animation is loaded only when
     * hasCustomAnimation is true. The cast works because build always returns a PromotionCover.
     * The drawable resource id is stored as the cover's index.
     */
    private PromotionItem createPromotion(Context context, String name, String packageName, boolean enabled, int imageId, int kind, boolean hasCustomAnimation) {
        PromotionItemBuilder builder = new PromotionItemBuilder(packageName, name, kind);
        if (hasCustomAnimation) {
            builder.setAnimation(AnimationUtils.loadAnimation(context, R.anim.promotion_cover));
        }
        PromotionItem cover = builder
                .setVisible(enabled)
                .setImageResId(imageId)
                .build(PromotionType.COVER);
        ((PromotionCover) cover).setIndex(imageId);
        return cover;
    }




}
