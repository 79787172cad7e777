package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct;

import android.graphics.RectF;

import java.util.List;

/**
 * One collage template: its cells, each in fractions (0 to 1) of the collage's width and height.
 */
public class CollageViewDataSet {
    private final List<RectF> cells;

    public CollageViewDataSet(List<RectF> cells) {
        this.cells = cells;
    }

    public List<RectF> getCells() {
        return cells;
    }
}
