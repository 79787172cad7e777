/*
 * Combines several FilterItems into one OpenGL pipeline. Each child builds its own filter, and the
 * children are laid out together in an OpenGLFilterGrid. That grid runs after a brightness filter
 * inside a CustomOpenGLFilterGroup. The composite itself reports no lomo, shadow or brightness
 * flags and returns 0 for every filter index.
 */
package com.nordetix.selfiecamera.bean;

import android.content.Context;

import com.nordetix.filter.opengl.CustomOpenGLFilterGroup;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.OpenGLFilterGrid;

public class CompositeFilterItem extends FilterItem {

    private FilterItem[] children;

    @Override
    public OpenGLFilter getOpenGLFilter(final Context context) {
        // Two stages in fixed order: brightness at index 0, then the grid of children at index 1.
        OpenGLFilter[] filters = new OpenGLFilter[2];
        final OpenGLFilter[] childFilters = new OpenGLFilter[children.length];
        for (int i = 0; i < childFilters.length; i++) {
            childFilters[i] = children[i].getOpenGLFilter(context);
        }
        final OpenGLFilterGrid glRoot = new OpenGLFilterGrid(childFilters);


        //加亮
        OpenGLFilter brightnessFilter = getBrightnessFilter();
        brightnessFilter.setFilterProgress(getBrightness());
        filters[0] = brightnessFilter;
        filters[1] = glRoot;
        CustomOpenGLFilterGroup group = new CustomOpenGLFilterGroup(filters);
        // Texture mappings are added to the whole group only when the list is non-empty; an empty
        // list skips the call.
        if (!getTextureMappings().isEmpty()) {
            group.addVertexAndTextureCoordinate(getTextureMappings());
        }
        return group;
    }

    /**
     * children must not be null, because getOpenGLFilter reads children.length. Calling with no
     * arguments gives an empty array and an empty grid.
     */
    protected CompositeFilterItem(FilterItem... children) {
        super(0);
        this.children = children;
    }


    @Override
    public int getLomoFilterIndex() {
        return 0;
    }

    @Override
    public int getShadowFilterIndex() {
        return 0;
    }

    @Override
    public int getBrightnessFilterIndex() {
        return 0;
    }

    @Override
    public boolean isHasLomo() {
        return false;
    }

    @Override
    public boolean isHasShadow() {
        return false;
    }

    @Override
    public boolean isHasBrightness() {
        return false;
    }
}
