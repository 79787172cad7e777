/*
 * Adds per-cell offsets in a RecyclerView grid: every cell gets the divider as its right and
 * bottom gap, and cells of the first row also get the padding as their top gap.
 */
package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid and keeps the first row below a top padding.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int padding;
    private final int divider;

    public DividerGridItemDecoration(Context context, int padding, int divider) {
        this.padding = padding;
        this.divider = divider;
    }

    public int getPadding() {
        return padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Casting the layout manager means this decoration works only with a GridLayoutManager or
        // a subclass; any other manager throws ClassCastException.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3, positions 0 to 2 get the top padding and position 3 gets 0. A view no
        // longer in the adapter gives NO_POSITION (-1), which is below spanCount, so it also gets
        // the padding.
        outRect.set(0, position < spanCount ? padding : 0, divider, divider);
    }
}
