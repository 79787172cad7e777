// Stand-in for the GL renderer of the filter library (no GL here), not the real library.
package com.nordetix.filter.opengl.filter;

import java.util.List;

/** Keeps one render filter per grid cell. */
public class FilterGrid extends AbsOpenGLImageFilter {

    public final List<RenderFilterInf> filters;

    public FilterGrid(List<RenderFilterInf> filters) {
        this.filters = filters;
    }
}
