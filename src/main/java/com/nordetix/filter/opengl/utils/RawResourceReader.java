package com.nordetix.filter.opengl.utils;

import android.content.Context;

import com.nordetix.filter.opengl.TextFileReader;

/**
 * Reads a raw resource as UTF-8 text. A missing resource gives null.
 */
public class RawResourceReader {

	public static String read(Context context, int rawResId) {
		try {
			return TextFileReader.read(context.getResources().openRawResource(rawResId));
		} catch (RuntimeException e) {
			return null;
		}
	}
}
