/*
 * Placeholder function over a target curve that returns null for every float or double index.
 * Builder uses it when the series is empty.
 */
package com.valrinix.experimental.interpolation;

public class NullTransform extends AbstractNumericFunction {
	
	public NullTransform(CurveProvider target) {
		super(target);
	}
	
	
	@Override
	public Object value(float index) {
		return null;
	}

	
	@Override
	public Object value(double index) {
		return null;
	}
	
}
