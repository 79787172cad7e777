package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.FilterGroup;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies its filters in sequence, each on the result of the one before. Index is -1, resources
 * are packaged, and intensity and lomo are turned off.
 */
public class CustomOpenGLFilterGroup extends OpenGLFilter {

	private static final long serialVersionUID = 1L;

	private OpenGLFilter[] mFilters;

	public CustomOpenGLFilterGroup(OpenGLFilter... filters) {
		super(-1, false);
		this.mFilters = filters;
	}

	@Override
	protected RenderFilterInf getOpenGLFilter(Context context) {
		List<RenderFilterInf> filters = new ArrayList<RenderFilterInf>();
		for (OpenGLFilter f : mFilters) {
			filters.add(f.getRenderFilter(context));
		}
		return new FilterGroup(filters);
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
