package com.nordetix.selfiecamera.PhotoGridPage;

import android.graphics.RectF;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * All collage templates, and those for the current photo count. For each count from 1 to 9 there
 * is a grid (the last row stretched), and from 2 on also a stack of rows.
 */
class TemplateDataManager {
    private static TemplateDataManager instance;
    private final List<List<CollageViewDataSet>> templates = new ArrayList<>();
    private List<CollageViewDataSet> specified = new ArrayList<>();

    static TemplateDataManager getInstance() {
        if (instance == null) {
            instance = new TemplateDataManager();
        }
        return instance;
    }

    private TemplateDataManager() {
        for (int count = 1; count <= 9; count++) {
            List<CollageViewDataSet> list = new ArrayList<>();
            int columns = (int) Math.ceil(Math.sqrt(count));
            int rows = (count + columns - 1) / columns;
            List<RectF> grid = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                int row = i / columns;
                int inRow = row == rows - 1 ? count - row * columns : columns;
                int column = i % columns;
                grid.add(new RectF((float) column / inRow, (float) row / rows,
                        (float) (column + 1) / inRow, (float) (row + 1) / rows));
            }
            list.add(new CollageViewDataSet(grid));
            if (count > 1) {
                List<RectF> stack = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    stack.add(new RectF(0, (float) i / count, 1, (float) (i + 1) / count));
                }
                list.add(new CollageViewDataSet(stack));
            }
            templates.add(list);
        }
    }

    /** Keeps the templates for this many photos; none for -1 (nothing picked). */
    void setSpecifiedTemplatesReference(int photoCount) {
        specified = photoCount >= 1 && photoCount <= 9 ? templates.get(photoCount - 1)
                : new ArrayList<CollageViewDataSet>();
    }

    List<CollageViewDataSet> getSpecifiedTemplatesReference() {
        return specified;
    }
}
