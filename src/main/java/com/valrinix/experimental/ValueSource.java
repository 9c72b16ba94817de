/*
 * The base for values tied to a CurveProvider, with static factories that pick the concrete type
 * from the value's Java type. A double gives a ScalarConstant and a float gives a
 * ConstantValueTrace. of, at and sampleAt only pass on to create, so sampleAt always builds a
 * ScalarConstant and at always builds a ConstantValueTrace.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;

public abstract class ValueSource extends GeoValue {
	private final CurveProvider source;
	
	public static ValueSource create(CurveProvider trace, double value) {
		return new ScalarConstant(trace, value);
	}

	public static ValueSource create(CurveProvider trace, float value) {
		return new ConstantValueTrace(trace, value);
	}

	public static ValueSource of(CurveProvider trace, float value) {
		return create(trace, value);
	}

	public static ValueSource of(CurveProvider trace, double value) {
		return create(trace, value);
	}

	/** The value z taken in the given unit (a depth or time in the display unit). */
	public static ValueSource sampleAt(CurveProvider unit, double z) {
		return create(unit, z);
	}

	public static ValueSource at(CurveProvider trace, float value) {
		return create(trace, value);
	}
	
	protected ValueSource(CurveProvider source) {
		this.source = source;
	}
	
	@Override
	public CurveProvider getSource() {
		return source;
	}
	
}
