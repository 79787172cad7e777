/*
 * Carries what is needed to render one captured pane: filter, ratio, crop bounds, raw image bytes,
 * rotation and mirror and flip flags. PhotoPaneComposer stores one per pane and reads it back in
 * renderPane.
 */
package com.nordetix.selfiecamera.bean;

import android.graphics.RectF;

/**
 * 此类只是用来保存图片各种数据
 */
@SuppressWarnings("unused")
public class PaneRenderData {
    private FilterItem filter;
    private float ratio;
    /**
     * Starts as an empty rect only for the no-argument constructor; the full constructor stores
     * whatever it is given, null included.
     */
    private RectF bounds = new RectF();
    /**
     * Has no setter, so the image bytes can only be supplied through the full constructor.
     */
    private byte[] data;
    private int rotation;
    private boolean mirrored;
    private boolean flipped;


    public PaneRenderData() {
    }

    public PaneRenderData(FilterItem filter, float ratio, RectF bounds, byte[] data, int rotation, boolean mirrored, boolean flipped) {
        this.filter = filter;

        this.ratio = ratio;
        // Stored by reference, so later changes to the caller's RectF show up here.
        this.bounds = bounds;
        this.data = data;
        this.rotation = rotation;
        this.mirrored = mirrored;
        this.flipped = flipped;
    }

    public FilterItem getFilter() {
        return filter;
    }

    public float getRatio() {
        return ratio;
    }

    public RectF getBounds() {
        return bounds;
    }

    public byte[] getData() {
        return data;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFilter(FilterItem filter) {
        this.filter = filter;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
