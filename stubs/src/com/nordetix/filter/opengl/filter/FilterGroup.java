// Stand-in for the GL renderer of the filter library (no GL here), not the real library.
package com.nordetix.filter.opengl.filter;

import java.util.List;

/** Keeps render filters that are drawn in sequence, each on the result of the one before. */
public class FilterGroup extends AbsOpenGLImageFilter {

    public final List<RenderFilterInf> filters;

    public FilterGroup(List<RenderFilterInf> filters) {
        this.filters = filters;
    }
}
