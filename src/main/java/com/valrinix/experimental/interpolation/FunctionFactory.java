package com.valrinix.experimental.interpolation;

/**
 * Base for real functions, with factory methods taking a float or a double amount.
 */
public abstract class FunctionFactory extends AbstractRealFunction {

	public static Evaluable createFloatRange(CurveProvider domainA, CurveProvider domainB, float amount) {
		return new ConstantFunction2(domainA, domainB, amount);
	}

	/** The constant over the target domain of the curve. */
	public static Evaluable createFloatRange(Curve2D curve, CurveProvider domainB, float amount) {
		return createFloatRange(curve.getBounds(), domainB, amount);
	}

	public static Evaluable createDoubleRange(CurveProvider domainA, CurveProvider domainB, double amount) {
		return new ConstantFunction3(domainA, domainB, amount);
	}
	FunctionFactory(final CurveProvider d1, final CurveProvider d2) {
		super(d1, d2);
	}
}
