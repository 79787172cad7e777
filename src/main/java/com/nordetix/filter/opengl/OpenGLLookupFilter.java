/*
 * Freedom filter that reads its JSON configuration at construction from a raw resource found by
 * name. It binds the bitmap given to setLookup to the texture uniform "inputImageTexture2". Its
 * getOpenGLFilter replaces the parent's, so configured special arguments, textures and typed
 * arguments are not applied; if setLookup was never called, a null bitmap is passed.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.filter.opengl.filter.AbsOpenGLImageFilter;
import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.utils.RawResourceReader;

public class OpenGLLookupFilter extends OpenGLFreedomFilter {

	private static final long serialVersionUID = 1L;

	private Bitmap mLookup;

	public OpenGLLookupFilter(Context context) {
		this(context, null);
	}

	public OpenGLLookupFilter(Context context, FilterConfiguration conf) {
		super(-1, false, conf);
		String config = RawResourceReader.read(context, context.getResources().getIdentifier("com_nordetix_lookup_filter_config", "raw", context.getPackageName()));
		setConfig(context, config);
	}

	public void setLookup(Bitmap lookup) {
		this.mLookup = lookup;
	}

	@Override
	public AbsOpenGLImageFilter getOpenGLFilter(Context context) {
		FreedomFilter filter = createFilter(context);
		filter.setTexture(new String[] { "inputImageTexture2" }, new Bitmap[] { mLookup });
		return filter;
	}
}
