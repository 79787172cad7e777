package com.nordetix.filter.opengl.model;

/**
 * One mapping of vertex coordinates to texture coordinates.
 */
public class VertexTexturePair {

	public final float[] vertex;

	public final float[] texture;

	public VertexTexturePair(float[] vertex, float[] texture) {
		this.vertex = vertex;
		this.texture = texture;
	}
}
