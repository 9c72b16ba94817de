/*
 * Bridges the float overload of valueAt to the double one: float arguments are widened, the double
 * result is computed and then narrowed back to float.
 */
package com.valrinix.experimental.interpolation;

/**
 * A base class for implementing rectangular interpolation functions.
 */
public abstract class AbstractBiFunction extends AbstractRectangleFunction {
	public AbstractBiFunction(final Bounded domain) {
		super(domain);
	}

	public AbstractBiFunction(final CurveProvider d1, final CurveProvider d2, final CurveProvider range) {
		super(d1,d2,range);
	}

        @Override
	public float valueAt(final float d1, final float d2) {
		return (float)valueAt((double)d1, (double)d2);
	}
}
