/*
 * Bridges the double overload of valueAt to the float one: double arguments are narrowed to float,
 * which can lose precision, before the float version computes the result.
 */
package com.valrinix.experimental.interpolation;

/**
 * A base class for implementing rectangular interpolation functions.
 */
public abstract class AbstractDoubleFunction extends AbstractRectangleFunction {
	public AbstractDoubleFunction(final Bounded domain) {
		super(domain);
	}

	public AbstractDoubleFunction(final CurveProvider d1, final CurveProvider d2, final CurveProvider range) {
		super(d1,d2,range);
	}

        @Override
	public double valueAt(final double d1, final double d2) {
		return valueAt((float)d1, (float)d2);
	}
}
