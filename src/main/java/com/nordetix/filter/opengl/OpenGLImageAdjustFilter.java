/*
 * Image adjustment filter whose brightness, contrast, saturation, temperature, blur, sharpen and
 * vignette are held as integer percentages set through the setters. getOpenGLFilter divides each
 * value by 100 before handing it to ImageAdjustFilter, so the defaults become 1.0 for brightness,
 * contrast, saturation and temperature and 0.0 for blur, sharpen and vignette. It uses index -100,
 * offers no intensity, ignores lomo and takes nothing from JSON configuration.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.ImageAdjustFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import org.json.JSONObject;

public class OpenGLImageAdjustFilter extends OpenGLFilter {

	private static final long serialVersionUID = 1L;

	private static final int BRIGHTNESS_DEFAULT = 100;

	private static final int CONTRAST_DEFAULT = 100;

	private static final int SATURATION_DEFAULT = 100;

	private static final int TEMPERATURE_DEFAULT = 100;
	
	private static final int BLUR_DEFAULT = 0;
	
	private static final int SHARPEN_DEFAULT = 0;
	
	private static final int VIGNETTE_DEFAULT = 0;
	
	private int mBrightness = BRIGHTNESS_DEFAULT;

	private int mContrast = CONTRAST_DEFAULT;

	private int mSaturation = SATURATION_DEFAULT;

	private int mTemperature = TEMPERATURE_DEFAULT;
	
	private int mBlur = BLUR_DEFAULT;
	
	private int mSharpen = SHARPEN_DEFAULT;
	
	private int mVignette = VIGNETTE_DEFAULT;

	public OpenGLImageAdjustFilter(FilterConfiguration conf) {
		super(-100, false, conf);
	}

	public OpenGLImageAdjustFilter() {
		this(null);
	}

	@Override
	public RenderFilterInf getOpenGLFilter(Context context) {
		// Hands the configuration field inherited from the base class to the render filter, then
		// calls initialise before the setters.
		ImageAdjustFilter filter = new ImageAdjustFilter(context, mConfig);
		filter.initialise();
		// Float division, e.g. a brightness of 150 becomes 1.5.
		filter.setBrightness(mBrightness / 100F);
		filter.setBlur(mBlur / 100f);
		filter.setContrast(mContrast / 100F);
		filter.setSaturation(mSaturation / 100F);
		filter.setSharpen(mSharpen / 100f);
		filter.setTemperature(mTemperature / 100F);
		filter.setVignette(mVignette / 100f);
		return filter;
	}

	@Override
	public boolean isFilterProgressAble() {
		return false;
	}

	@Override
	protected void onConfig(Context context, JSONObject config) {
		// nothing to do
	}

	public void setBrightness(int brightness) {
		this.mBrightness = brightness;
	}

	public void setContrast(int contrast) {
		this.mContrast = contrast;
	}

	public void setSaturation(int saturation) {
		this.mSaturation = saturation;
	}

	public void setTemperature(int temperature) {
		this.mTemperature = temperature;
	}
	
	public void setSharpen(int sharpen) {
		this.mSharpen  = sharpen;
	}
	
	public void setBlur(int blur) {
		this.mBlur = blur;
	}
	
	public void setVignette(int vignette) {
		this.mVignette = vignette;
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}

	@Override
	public void setLomo(boolean isLomo) {
	}

}
