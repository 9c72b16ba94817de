package com.valrinix.experimental.interpolation;

public abstract class AbstractBinaryRealFunction extends ConvertedPair
		implements BinaryRealFunction {

	public AbstractBinaryRealFunction(CurveProvider domain, CurveProvider range) {
		super(domain, range);
	}

	// the value under its two names: each hands on to the other (valueAt through BinaryRealFunction),
	// and a subclass gives one of them

	public Object value(float x, float y) {
		return valueAt(x, y);
	}

	public Object value(double x, double y) {
		return valueAt(x, y);
	}

	public boolean hasValue(float x, float y) {
		return value(x, y) != null;
	}

	public boolean hasValue(double x, double y) {
		return value(x, y) != null;
	}

}
