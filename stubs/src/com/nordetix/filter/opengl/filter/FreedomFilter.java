// Stand-in for the GL renderer of the filter library (no GL here), not the real library.
package com.nordetix.filter.opengl.filter;

import android.graphics.Bitmap;

import com.nordetix.filter.opengl.FilterArgument;

import java.util.List;

/** Keeps its shader sources, uniforms and textures. */
public class FreedomFilter extends AbsOpenGLImageFilter {

    public final String vertexShader, fragmentShader;

    public String[] specialNames, textureNames;

    public float[] specialValues;

    public Bitmap[] textures;

    public List<FilterArgument> arguments;

    public FreedomFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void setSpecialArguments(String[] names, float[] values) {
        specialNames = names;
        specialValues = values;
    }

    public void setTexture(String[] names, Bitmap[] bitmaps) {
        textureNames = names;
        textures = bitmaps;
    }

    public void setArguments(List<FilterArgument> arguments) {
        this.arguments = arguments;
    }
}
