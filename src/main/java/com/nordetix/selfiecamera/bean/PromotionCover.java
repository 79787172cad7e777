/*
 * Concrete PromotionItem made by PromotionItemBuilder; it adds an index field that setIndex writes
 * and nothing here reads.
 */
package com.nordetix.selfiecamera.bean;

public class PromotionCover extends PromotionItem {

    private int index;

    PromotionCover(PromotionItemBuilder builder) {
        super(builder);
    }

    @SuppressWarnings("unused")
    public void setIndex(int index) {
        this.index = index;
    }
}
