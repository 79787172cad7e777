// Stand-in for the GL renderer of the filter library (no GL here), not the real library.
package com.nordetix.filter.opengl.filter;

import com.nordetix.filter.opengl.model.VertexTexturePair;

import java.util.List;

public interface RenderFilterInf {

    void setSpecIntensity(float intensity);

    void addVertextAndTextureCoordinate(List<VertexTexturePair> pairs);

    void setBoarderEnable(boolean enable);

    void setBoarder(float[] boarder);
}
