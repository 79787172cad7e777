package com.nordetix.filter.opengl.filter;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Decodes encoded filter resources. The app has no implementation: a null decoder means plain files.
 */
public interface Decoder {

	String decodeShader(Context context, InputStream in);

	Bitmap decodeImage(Context context, InputStream in);
}
