// Stand-in for the GL renderer of the filter library (no GL here), not the real library.
package com.nordetix.filter.opengl.filter;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.nordetix.filter.opengl.FilterConfiguration;

/** Keeps its factors; brightness, contrast and saturation are drawn as a colour matrix. */
public class ImageAdjustFilter extends AbsOpenGLImageFilter {

    public float brightness = 1, contrast = 1, saturation = 1, temperature = 1, blur, sharpen, vignette;

    public ImageAdjustFilter(Context context, FilterConfiguration conf) {
    }

    public void initialise() {
    }

    public void setBrightness(float v) { brightness = v; }

    public void setContrast(float v) { contrast = v; }

    public void setSaturation(float v) { saturation = v; }

    public void setTemperature(float v) { temperature = v; }

    public void setBlur(float v) { blur = v; }

    public void setSharpen(float v) { sharpen = v; }

    public void setVignette(float v) { vignette = v; }

    public ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(saturation);
        float c = contrast, t = 128 * (1 - c);
        m.postConcat(new ColorMatrix(new float[] { c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0 }));
        ColorMatrix b = new ColorMatrix();
        b.setScale(brightness, brightness, brightness, 1);
        m.postConcat(b);
        return m;
    }
}
