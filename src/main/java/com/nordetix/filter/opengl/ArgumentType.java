package com.nordetix.filter.opengl;

/**
 * Uniform types of a filter argument, by the "type" string of its JSON.
 */
public enum ArgumentType {
	VECTOR_4_FLOAT("vec4"), MATRIX("mat4"), FLOAT("float");

	private final String mName;

	ArgumentType(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}
}
