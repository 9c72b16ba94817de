package com.valrinix.experimental.interpolation;

/**
 * An encapsulation of a numerical function.
 */
public abstract class ScalarFunction extends AbstractNumericFunction {

	public ScalarFunction(CurveProvider domain) {
		super(domain);
	}

        /**
	 * A convenience method which will convert the argument to float before calling 'value'
	 */
	@Override
	public Object value(final double x) {
		return value((float)x);
	}

}
