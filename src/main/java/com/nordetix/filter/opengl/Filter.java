/*
 * Abstract base for image filters: it holds the index, the FilterConfiguration and a progress
 * value. JSON handling goes to onConfig, and rendering goes to the four filterBitmap overloads,
 * both in subclasses, which also decide the intensity and lomo switches.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A filter with an index, its configuration and an intensity (progress 0 to 100, full by default).
 * setConfig parses the JSON text and hands it to onConfig; a JSON error reaches the caller unchanged.
 */
public abstract class Filter implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mFilterIndex;

	protected FilterConfiguration mConfig;

	/**
	 * getRealProgress returns this value unchanged as a float, so 40 gives 40.0f.
	 */
	private int mProgress = 100;

	public Filter(int filterIndex, FilterConfiguration conf) {
		this.mFilterIndex = filterIndex;
		this.mConfig = conf;
	}

	public FilterConfiguration getAnalyzeConfigration() {
		return mConfig;
	}

	public int getFilterIndex() {
		return mFilterIndex;
	}

	public void setFilterProgress(int progress) {
		this.mProgress = progress;
	}

	public float getRealProgress() {
		return mProgress;
	}

	public void setConfig(Context context, String json) {
		try {
			onConfig(context, new JSONObject(json));
		} catch (JSONException e) {
			// The type argument RuntimeException makes the compiler treat this throw as unchecked,
			// so setConfig needs no throws clause for JSONException.
			Filter.<RuntimeException>rethrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
		// Erasure makes the cast to T do nothing at run time, so the given Throwable is thrown as
		// it is.
		throw (T) thrown;
	}

	protected abstract void onConfig(Context context, JSONObject config);

	public abstract boolean isFilterProgressAble();

	public abstract boolean isLomoEnable();

	public abstract void setLomo(boolean isLomo);

	public abstract Bitmap filterBitmap(Context context, Bitmap dstBitmap, boolean hasAlpha);

	public abstract Bitmap filterBitmap(Context context, Bitmap dstBitmap, boolean hasAlpha, boolean isHasAlpha);

	public abstract Bitmap filterBitmap(Context context, Bitmap dstBitmap, float rotation, RectF cropRegion);

	public abstract Bitmap filterBitmap(Context context, Bitmap dstBitmap, float rotation, float flip, RectF cropRegion);
}
