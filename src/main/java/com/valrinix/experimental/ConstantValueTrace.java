/*
 * A ValueSource over the given coordinates whose getScale and getOffset both return the single
 * float given at construction.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;

class ConstantValueTrace extends ValueSource {
	private final float value;

	protected ConstantValueTrace(CurveProvider coordinates, float value) {
		super(coordinates);
		this.value=value;
	}

	public double getScale() {
		return value;
	}

	public float getOffset() {
		return value;
	}
}
