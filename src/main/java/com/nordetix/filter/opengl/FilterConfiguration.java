package com.nordetix.filter.opengl;

import com.nordetix.filter.opengl.filter.Decoder;

import java.io.File;
import java.io.Serializable;

/**
 * Where a downloaded filter's files live and the Decoder for them. A null decoder means plain files.
 */
public class FilterConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private final File mResourceDir;

	private final transient Decoder mDecoder;

	public FilterConfiguration(File resourceDir, Decoder decoder) {
		this.mResourceDir = resourceDir;
		this.mDecoder = decoder;
	}

	public File getResourceDir() {
		return mResourceDir;
	}

	public Decoder getDecoder() {
		return mDecoder;
	}
}
