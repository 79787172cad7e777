/*
 * Filter whose shaders, uniforms, textures, vertex/texture mappings and border all come from its
 * JSON configuration. onConfig parses these into fields, base-class mappings and a border.
 * getOpenGLFilter then builds a FreedomFilter from the shader sources and applies the special
 * arguments, the texture bitmaps and the typed argument list. Texture bitmaps are loaded again
 * through getFilterBitmap on each getOpenGLFilter call.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.filter.opengl.model.VertexTexturePair;
import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenGLFreedomFilter extends OpenGLFilter {

	private static final long serialVersionUID = 1L;

	private static final String JSON_KEY_ARGUMENTS = "arguments";

	private static final String JSON_KEY_ARGUMENT_NAME = "name";

	private static final String JSON_KEY_ARGUMENT_TYPE = "type";

	private static final String JSON_KEY_ARGUMENT_VALUE = "value";

	private static final String JSON_KEY_MAPPING = "mapping";

	private static final String JSON_KEY_MAPPING_VERTEX = "vertex";

	private static final String JSON_KEY_MAPPING_TEXTURE = "texture";

	private static final String JSON_KEY_BOARDER = "boarder";

	/**
	 * Parallel to mSpecialValues: index i pairs a key of argumentConfig with its number.
	 */
	private String[] mSpecialNames;

	private float[] mSpecialValues;

	/**
	 * Typed arguments parsed from the "arguments" array; each onConfig call appends to this list.
	 */
	private List<FilterArgument> mArguments = new ArrayList<FilterArgument>();

	/**
	 * Parallel to mTextureBitmapPaths: index i pairs a texture uniform name with its source.
	 */
	private String[] mTextureNames;

	/**
	 * File names relative to the resource directory when downloaded; otherwise drawable ids
	 * written as decimal strings.
	 */
	private String[] mTextureBitmapPaths;

	public OpenGLFreedomFilter(int filterIndex, boolean isDownload, FilterConfiguration conf) {
		super(filterIndex, isDownload, conf);
	}

	@Override
	protected RenderFilterInf getOpenGLFilter(Context context) {
		FreedomFilter filter = createFilter(context);
		// Special arguments are applied only when both arrays are set, and onConfig always sets
		// them together.
		if (mSpecialValues != null && mSpecialNames != null) {
			filter.setSpecialArguments(mSpecialNames, mSpecialValues);
		}
		
		if (mTextureNames != null) {
			filter.setTexture(mTextureNames, getTextureBitmaps(context));
		}

		if (!mArguments.isEmpty()) {
			filter.setArguments(mArguments);
		}
		return filter;

	}

	protected FreedomFilter createFilter(Context context) {
		return new FreedomFilter(getVertextShaderSource(context), getFragmentShaderSource(context));
	}

	@Override
	public boolean isFilterProgressAble() {
		return true;
	}

	@Override
	protected void onConfig(Context context, JSONObject config) {
		super.onConfig(context, config);
		try {
			if (config.has("argumentConfig")) {
				JSONObject argumentConfig = config.getJSONObject("argumentConfig");
				// org.json returns null names for an empty object, which leaves both arrays null;
				// every value must be numeric, or getDouble throws JSONException.
				JSONArray keys = argumentConfig.names();
				if (keys != null) {
					mSpecialNames = new String[keys.length()];
					mSpecialValues = new float[keys.length()];
					for (int i = 0; i < keys.length(); i++) {
						String key = keys.getString(i);
						float value = (float) argumentConfig.getDouble(key);
						mSpecialNames[i] = key;
						mSpecialValues[i] = value;
					}
				}
			}

			if (config.has(JSON_KEY_ARGUMENTS)) {
				JSONArray args = config.getJSONArray(JSON_KEY_ARGUMENTS);
				int length = args.length();
				for (int i = 0; i < length; i++) {
					JSONObject arg = args.getJSONObject(i);

					String name = arg.getString(JSON_KEY_ARGUMENT_NAME);
					String type = arg.getString(JSON_KEY_ARGUMENT_TYPE);
					Object value = null;
					ArgumentType eType = null;
					// Vector and matrix types read an array of numbers and float reads one number.
					// Any other type name leaves eType and value null, yet the argument is still
					// added.
					if (ArgumentType.VECTOR_4_FLOAT.getName().equals(type) || ArgumentType.MATRIX.getName().equals(type)) {
						eType = ArgumentType.VECTOR_4_FLOAT.getName().equals(type) ? ArgumentType.VECTOR_4_FLOAT : ArgumentType.MATRIX;
						JSONArray values = arg.getJSONArray(JSON_KEY_ARGUMENT_VALUE);
						float[] floatValues = new float[values.length()];
						value = floatValues;
						for (int j = 0, n = floatValues.length; j < n; j++) {
							floatValues[j] = (float) values.getDouble(j);
						}
					} else if (ArgumentType.FLOAT.getName().equals(type)) {
						eType = ArgumentType.FLOAT;
						value = (float) arg.getDouble(JSON_KEY_ARGUMENT_VALUE);
					}
					mArguments.add(new FilterArgument(this, eType, name, value));
				}
			}

			if (config.has("textureConfig")) {
				JSONObject texture = config.getJSONObject("textureConfig");
				JSONArray keys = texture.names();
				if (keys != null) {
					mTextureNames = new String[keys.length()];
					mTextureBitmapPaths = new String[keys.length()];
					for (int i = 0; i < keys.length(); i++) {
						String key = keys.getString(i);
						String value = texture.getString(key);
						mTextureNames[i] = key;
						// For packaged filters the drawable id is stored as a string that
						// getFilterBitmap parses back; a name with no drawable gives id 0.
						mTextureBitmapPaths[i] = isDownload() ? value : "" + context.getResources().getIdentifier(value, "drawable", context.getPackageName());
					}
				}
			}

			if (config.has(JSON_KEY_MAPPING)) {
				JSONArray mapping = config.getJSONArray(JSON_KEY_MAPPING);
				List<VertexTexturePair> pairs = new ArrayList<VertexTexturePair>(mapping.length());
				for (int i = 0, len = mapping.length(); i < len; i++) {
					JSONObject jsonMap = mapping.getJSONObject(i);
					JSONArray vertex = jsonMap.getJSONArray(JSON_KEY_MAPPING_VERTEX);
					float[] vertexCoord = new float[vertex.length()];
					for (int j = 0, n = vertexCoord.length; j < n; j++) {
						vertexCoord[j] = (float) vertex.getDouble(j);
					}
					JSONArray texture = jsonMap.getJSONArray(JSON_KEY_MAPPING_TEXTURE);
					float[] textureCoord = new float[texture.length()];
					for (int j = 0, n = textureCoord.length; j < n; j++) {
						textureCoord[j] = (float) texture.getDouble(j);
					}

					pairs.add(new VertexTexturePair(vertexCoord, textureCoord));
				}
				// Mappings go into the base-class list, which getRenderFilter passes to the render
				// filter.
				addVertexAndTextureCoordinate(pairs);
			}
			if (config.has(JSON_KEY_BOARDER)) {
				JSONArray boarders = config.getJSONArray(JSON_KEY_BOARDER);
				float[] boardCoord = new float[boarders.length()];
				for (int j = 0, n = boardCoord.length; j < n; j++) {
					boardCoord[j] = (float) boarders.getDouble(j);
				}
				setBoarder(boardCoord);
			}
		} catch (JSONException e) {
			// the JSON error is passed on unchanged to the caller
			throw OpenGLFreedomFilter.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * mTextureBitmapPaths must be non-null; getOpenGLFilter only calls this when mTextureNames is
	 * set, and the two are assigned together.
	 */
	protected Bitmap[] getTextureBitmaps(Context context) {
		Bitmap[] bitmaps = new Bitmap[mTextureBitmapPaths.length];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = getFilterBitmap(context, mTextureBitmapPaths[i]);
		}
		return bitmaps;
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}

	@Override
	public void setLomo(boolean isLomo) {
	}

	/**
	 * The unchecked cast to T is erased, so the checked JSONException leaves without being
	 * declared. The RuntimeException return type only lets callers write throw; the method never
	 * returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
