/*
 * Holds one pane of a capture layout as an immutable value: its four edges as fractions of the
 * output and its own height/width ratio. Panes compare and hash by those five numbers, so two
 * panes built from the same numbers are interchangeable in sets and maps.
 */
package com.nordetix.selfiecamera.bean;

import java.io.Serializable;

/**
 * One pane of a layout: its edges as fractions (0..1) of the output, and its height/width ratio.
 */
public class PhotoPane implements Serializable {

    /**
     * All five are fixed at construction, so a pane never changes once made.
     */
    private final float left, top, right, bottom, ratio;

    public PhotoPane(float left, float top, float right, float bottom, float ratio) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.ratio = ratio;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhotoPane)) {
            return false;
        }
        PhotoPane p = (PhotoPane) o;
        // Each float is compared exactly with ==, so 0.5f and 0.50001f make different panes.
        return left == p.left && top == p.top && right == p.right && bottom == p.bottom && ratio == p.ratio;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, in the same order.
        return java.util.Arrays.hashCode(new float[] { left, top, right, bottom, ratio });
    }
}
