package com.valrinix.experimental.interpolation;

/**
 * Creates a new function for each argument, from the domains and ranges of an existing rectangle function.
 */
class ScaledFunction extends AbstractNumericFunction {
	final AbstractRectangleFunction base;

	/**
	 * Wraps an existing rectangle function.
	 */
	ScaledFunction(final AbstractRectangleFunction delegate, final CurveProvider domain) {
		super(domain);
		this.base = delegate;
	}

	/**
	 * Returns a new function for the given float argument.
	 */
	public Evaluable scaleFloat(final float amount) {
		return new BoundFunction1(this, AbstractRectangleFunction.getFirstDomain(base),
                AbstractRectangleFunction.getSecondDomain(base), amount);
	}

	/**
	 * Returns a new function for the given double argument.
	 */
	public Evaluable scaleDouble(final double amount) {
		return new ScaledEvaluator(this,  AbstractRectangleFunction.getFirstRange(base),
                AbstractRectangleFunction.getSecondRange(base), amount);
	}

	/**
	 * Returns a new function for the given argument.
	 */
        @Override
	public Object value(final double x) {
		return scaleDouble(x);
	}

	/**
	 * Returns a new function for the given argument.
	 */
        @Override
	public Object value(float x) {
		return scaleFloat(x);
	}
}
