/*
 * Combines several OpenGLFilters into a single FilterGrid render filter. Each child contributes
 * its own getRenderFilter result, carrying its intensity, mappings and border. The grid itself has
 * index -1, is not downloaded, offers no intensity and ignores lomo.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.FilterGrid;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import java.util.ArrayList;
import java.util.List;

public class OpenGLFilterGrid extends OpenGLFilter {

	private static final long serialVersionUID = 1L;

	private OpenGLFilter[] mFilters;

	public OpenGLFilterGrid(OpenGLFilter...filters) {
		super(-1, false);
		this.mFilters = filters;
	}

	@Override
	protected RenderFilterInf getOpenGLFilter(Context context) {
		// Children keep the order they were given to the constructor.
		List<RenderFilterInf> filters = new ArrayList<RenderFilterInf>();
		for (OpenGLFilter f : mFilters) {
			filters.add(f.getRenderFilter(context));
		}
		return new FilterGrid(filters);
	}

	@Override
	public boolean isFilterProgressAble() {
		return false;
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}

	@Override
	public void setLomo(boolean isLomo) {
	}
}
