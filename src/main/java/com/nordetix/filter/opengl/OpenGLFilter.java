/*
 * Abstract base for filters that turn a configured filter into a render filter and run it
 * offscreen over a bitmap. Shader source text and texture bitmaps come from one of two places:
 * files under the configuration's resource directory when the filter is downloaded, or the app's
 * raw and drawable resources otherwise, passed through the configuration's Decoder when one is
 * set. onConfig stores the shader paths that the shader getters later read. filterBitmap asks
 * getRenderFilter for a render filter, which is the subclass's getOpenGLFilter result with
 * intensity, mappings and border added, then doFilter renders it; any exception leaves the input
 * bitmap as the result.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nordetix.filter.opengl.model.VertexTexturePair;
import com.nordetix.filter.opengl.input.BitmapInput;
import com.nordetix.filter.opengl.filter.Decoder;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.utils.OffscreenRenderer;
import com.nordetix.filter.opengl.utils.RawResourceReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class OpenGLFilter extends Filter {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so it is shared by every instance and subclass. Keys are file paths for downloaded
	 * shaders and resource names for packaged ones. Empty results are never stored, so a failed
	 * load is tried again on the next call.
	 */
	protected static Map<String, String> mShaderSourceCache = new HashMap<String, String>();

	/**
	 * Vertex/texture coordinate pairs added through addVertexAndTextureCoordinate; the list only
	 * grows and is handed to each render filter while it is non-empty.
	 */
	private List<VertexTexturePair> mMappings = new ArrayList<VertexTexturePair>();

	private String vertextShaderPath;

	private String fragmentShaderPath;

	private boolean isDownload;

	/**
	 * Border coordinates; while non-null, getRenderFilter turns border drawing on and passes them
	 * along.
	 */
	private float[] mBoarder;

	public OpenGLFilter(int typeId, boolean download) {
		this(typeId, download, null);
	}

	public OpenGLFilter(int typeId, boolean download, FilterConfiguration conf) {
		super(typeId, conf);
		this.isDownload = download;
	}
	/**
	 * 
	 * setBoarder:设置边框
	 */
	public void setBoarder(float[] coord) {
		this.mBoarder = coord;
	}

	/**
	 * Each call builds a fresh render filter. Intensity is applied only when isFilterProgressAble
	 * is true, and it is the 0–1 value from getRealProgress.
	 */
	public RenderFilterInf getRenderFilter(Context context) {
		RenderFilterInf f = getOpenGLFilter(context);
		if (isFilterProgressAble())
			f.setSpecIntensity(getRealProgress());
		if (!mMappings.isEmpty())
			f.addVertextAndTextureCoordinate(mMappings);
		if (mBoarder != null) {
			f.setBoarderEnable(true);
			f.setBoarder(mBoarder);
		}
		return f;
	}

	/**
	 * get fragment shader code of filter
	 */
	protected String getFragmentShaderSource(Context context) {
		return getShader(context, fragmentShaderPath);
	}

	/**
	 * get vertext shader code of filter
	 */
	protected String getVertextShaderSource(Context context) {
		return getShader(context, vertextShaderPath);
	}

	private String getShader(Context context, String shaderPath) {
		return isDownload() ? loadDownloadShader(context, shaderPath) : loadPackagedShader(context, shaderPath);
	}

	/**
	 * Returns null when there is no configuration or the file is missing. A cached text for the
	 * same path is used before the file is read, and a FileNotFoundException is printed and leaves
	 * the result null.
	 */
	private String loadDownloadShader(Context context, String sourcePath) {
		String shader = null;
		FilterConfiguration conf = getAnalyzeConfigration();
		if (conf != null) {
			File f = new File(conf.getResourceDir(), sourcePath);
			shader = mShaderSourceCache.get(f.getPath());
			if (TextUtils.isEmpty(shader) && f.exists() && f.isFile()) {
				Decoder decoder = conf.getDecoder();
				InputStream in = null;
				try {
					in = new FileInputStream(f);
					if (decoder != null) {
						shader = decoder.decodeShader(context, in);
					} else {
						// TextFileReader reads by path, so the stream opened above goes unread in
						// this branch but is still closed in finally.
						shader = TextFileReader.read(f);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (!TextUtils.isEmpty(shader)) {
					mShaderSourceCache.put(f.getPath(), shader);
				}
			}
		}
		return shader;
	}

	private String loadPackagedShader(Context context, String shaderPath) {
		String shader = null;
		// The identifier is looked up before the cache check; Android returns 0 when no raw
		// resource has that name.
		int resId = context.getResources().getIdentifier(shaderPath, "raw", context.getPackageName());
		shader = mShaderSourceCache.get(shaderPath);
		if (TextUtils.isEmpty(shader)) {
			FilterConfiguration conf = getAnalyzeConfigration();
			if (conf != null) {
				Decoder decoder = conf.getDecoder();
				if (decoder != null) {
					InputStream in = context.getResources().openRawResource(resId);
					try {
						shader = decoder.decodeShader(context, in);
					} finally {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					shader = loadShaderSourceWithoutDecoder(context, resId);
				}
			} else {
				shader = loadShaderSourceWithoutDecoder(context, resId);
			}
			if (!TextUtils.isEmpty(shader)) {
				mShaderSourceCache.put(shaderPath, shader);
			}
		}
		return shader;
	}

	private String loadShaderSourceWithoutDecoder(Context context, int resId) {
		return RawResourceReader.read(context, resId);
	}

	/**
	 * whether filter resources are downloaded rather than packaged in apk
	 */
	public boolean isDownload() {
		return isDownload;
	}

	/**
	 * get texture(Bitmap) of filter
	 * 
	 * @param resourceName
	 *            if isDownload is true, this param string is file' path,
	 *            otherwise drawable resource id
	 */
	protected Bitmap getFilterBitmap(Context context, String resourceName) {
		// In the packaged case resourceName must be a decimal resource id string, such as the ones
		// OpenGLFreedomFilter stores; Integer.parseInt throws NumberFormatException on anything
		// else.
		return isDownload() ? loadDownloadImage(context, resourceName) : BitmapFactory.decodeResource(context.getResources(),
				Integer.parseInt(resourceName));
	}

	private Bitmap loadDownloadImage(Context context, String name) {
		Bitmap bitmap = null;
		FilterConfiguration conf = getAnalyzeConfigration();
		if (conf != null) {
			File f = conf.getResourceDir();
			File tf = new File(f, name);
			if (tf.exists() && tf.isFile()) {
				Decoder decoder = conf.getDecoder();
				InputStream in = null;
				try {
					in = new FileInputStream(tf);
					// Without a decoder the image goes straight to BitmapFactory.decodeStream,
					// which returns null for data it cannot decode.
					bitmap = decoder == null ? BitmapFactory.decodeStream(in) : decoder.decodeImage(context, in);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return bitmap;
	}

	protected Bitmap doFilter(Context context, RenderFilterInf f, Bitmap dstBitmap, boolean hasAlpha) {
		// Unit crop rectangle with no rotation or flip means the whole bitmap is rendered as is.
		return doFilter(context, f, dstBitmap, 0, 0, new RectF(0, 0, 1, 1), hasAlpha);
	}

	protected Bitmap doFilter(Context context, RenderFilterInf f, Bitmap dstBitmap, float rotation, float flip, RectF cropRegion, boolean hasAlpha) {
		// The crop region is a fraction of the bitmap, so a 1000x800 bitmap with crop width 0.5
		// and height 0.25 renders to 500x200; abs keeps reversed rectangles positive.
		int targetWidth = Math.round(dstBitmap.getWidth() * Math.abs(cropRegion.width()));
		int targetHeight = Math.round(dstBitmap.getHeight() * Math.abs(cropRegion.height()));	
		final float degree = Math.abs(rotation);
		// Only quarter turns swap the sides: rotation -90 gives degree 90, so 500x200 becomes
		// 200x500, while 45 or 180 keep the size.
		if (degree == 90 || degree == 270) {
			int temp = targetWidth;
			targetWidth = targetHeight;
			targetHeight = temp;
		}
		OffscreenRenderer or = new OffscreenRenderer(targetWidth, targetHeight);
		// Rotation and flip are truncated to int here.
		BitmapInput i = new BitmapInput(dstBitmap, (int) rotation, (int) flip, cropRegion);
		i.setFilter(f);
		or.setInput(i);
		try {
			// dstBitmap now refers to the renderer's output bitmap.
			dstBitmap = or.getBitmap();
			if (!hasAlpha) {
				dstBitmap.setHasAlpha(false);
			}
		} finally {
			// The input and renderer are released once getBitmap has run, also when it fails.
			i.destroy();
			or.destroy();
		}
		return dstBitmap;
	}

	@Override
	protected void onConfig(Context context, JSONObject config) {
		// optString yields an empty string when the key is absent.
		vertextShaderPath = config.optString("vertex");
		fragmentShaderPath = config.optString("fragment");
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on the filter index, so filters of different subclasses with the
		// same index compare equal.
		return o != null && o instanceof OpenGLFilter && ((OpenGLFilter) o).getFilterIndex() == getFilterIndex();
	}

	/**
	 * 
	 * 获取滤镜真实强度，取值在0到1之间
	 * 
	 * @return 返回滤镜真实强度，取值在0到1之间
	 */
	@Override
	public float getRealProgress() {
		// Float division turns the base value into a fraction, e.g. 50 becomes 0.5.
		return super.getRealProgress() / 100;
	}

	protected abstract RenderFilterInf getOpenGLFilter(Context context);

	public void addVertexAndTextureCoordinate(VertexTexturePair pair) {
		mMappings.add(pair);
	}

	public void addVertexAndTextureCoordinate(Collection<VertexTexturePair> pairs) {
		mMappings.addAll(pairs);
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap dstBitmap, boolean hasAlpha) {
		// Any exception while building or rendering is printed, and the unfiltered input is
		// returned; a null result also falls back to the input.
		Bitmap filtered = null;
		try {
			RenderFilterInf f = getRenderFilter(context);
			filtered = doFilter(context, f, dstBitmap, hasAlpha);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filtered != null ? filtered : dstBitmap;
	}
	
	@Override
	public Bitmap filterBitmap(Context context, Bitmap dstBitmap, boolean hasAlpha, boolean isHasAlpha) {
		Bitmap filtered = null;
		try {
			RenderFilterInf f = getRenderFilter(context);
			// Only isHasAlpha decides whether the output is marked opaque.
			filtered = doFilter(context, f, dstBitmap, isHasAlpha);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filtered != null ? filtered : dstBitmap;
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap dstBitmap, float rotation, RectF cropRegion) {
		// Rotation without a flip uses flip 0.
		return filterBitmap(context, dstBitmap, rotation, 0f, cropRegion);
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap dstBitmap, float rotation, float flip, RectF cropRegion) {
		Bitmap filtered = null;
		try {
			RenderFilterInf f = getRenderFilter(context);
			// The flip angle is brought into 0–359 first, e.g. -180 becomes 180 and 90 stays 90;
			// this path always passes hasAlpha false, so the output is marked opaque.
			filtered = doFilter(context, f, dstBitmap, rotation, (flip + 360) % 360, cropRegion, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filtered != null ? filtered : dstBitmap;
	}
}
