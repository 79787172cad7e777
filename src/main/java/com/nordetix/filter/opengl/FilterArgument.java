package com.nordetix.filter.opengl;

/**
 * One shader uniform read from a filter's JSON: float[] for VECTOR_4_FLOAT and MATRIX, Float for
 * FLOAT, and null type and value for an unknown type.
 */
public class FilterArgument {

	public final ArgumentType type;

	public final String name;

	public final Object value;

	public FilterArgument(Filter owner, ArgumentType type, String name, Object value) {
		this.type = type;
		this.name = name;
		this.value = value;
	}
}
