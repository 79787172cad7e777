package com.nordetix.selfiecamera.bean;

/**
 * A capture layout: its panes and the height/width ratio of the whole output.
 */
public class PhotoPaneRoot {

    private final float ratio;
    private final PhotoPane[] panes;

    public PhotoPaneRoot(float ratio, PhotoPane... panes) {
        this.ratio = ratio;
        this.panes = panes;
    }

    public PhotoPane[] getPanes() {
        return panes;
    }

    public float getRatio() {
        return ratio;
    }
}
