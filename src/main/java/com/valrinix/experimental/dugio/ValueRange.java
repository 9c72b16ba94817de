package com.valrinix.experimental.dugio;

/**
 * A set of float {minimum, maximum} bounds and a reference to the encoding
 * (ScaledByteCodec)
 */
final class ValueRange {
	public float max;
	public float min;
	final ScaledByteCodec codec;

	public ValueRange(ScaledByteCodec codec) {
		this.codec=codec;
		min=Float.MAX_VALUE;
		max=-Float.MAX_VALUE;
	}
}
