// Stand-in for the GL renderer of the filter library (no GL here), not the real library.
package com.nordetix.filter.opengl.filter;

import com.nordetix.filter.opengl.model.VertexTexturePair;

import java.util.ArrayList;
import java.util.List;

/** Keeps what it is given; OffscreenRenderer draws the input. */
public abstract class AbsOpenGLImageFilter implements RenderFilterInf {

    public float intensity = 1;

    public final List<VertexTexturePair> mappings = new ArrayList<VertexTexturePair>();

    public boolean boarderEnable;

    public float[] boarder;

    public void setSpecIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void addVertextAndTextureCoordinate(List<VertexTexturePair> pairs) {
        mappings.addAll(pairs);
    }

    public void setBoarderEnable(boolean enable) {
        boarderEnable = enable;
    }

    public void setBoarder(float[] boarder) {
        this.boarder = boarder;
    }
}
