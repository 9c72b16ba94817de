package com.valrinix.experimental.interpolation;

public interface BinaryRealFunction extends RangeProvider {
	Object value(float x, float y);

	Object value(double x, double y);

	/** The value at (x, y), under the name some functions give it by. */
	default Object valueAt(float x, float y) {
		return value(x, y);
	}

	default Object valueAt(double x, double y) {
		return value(x, y);
	}

	boolean hasValue(float x, float y);

	boolean hasValue(double x, double y);

	/** The domain (the coordinate system of x and y), under the name the mask builders read it by. */
	default CurveProvider getDimension() {
		return getDomain();
	}
}
