/*
 * Estimates a symmetric margin for a transformed function at a point. It takes the untransformed
 * inner value, steps three spreads below and above it, and maps both ends through an easing curve
 * with this object's own shape settings. It then compares those ends with the base function's
 * transformed value at the same point. The evaluate path ignores the parameter array passed in and
 * uses the array fixed at construction. Parameter and variable counts come from the reference
 * function, not the base function.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.Easing;
import com.valrinix.util.math.Distribution;
import com.valrinix.util.serialisation.Memento;

public class MarginFunction implements ParametricFunction {

	private final TransformedFunction baseFunction;
	private final double shapeParam2;
	private final double shapeParam1;
	private final double spread;
	private final ParametricFunction reference;
	private final double[] parameters;
	private final boolean invert;

	public MarginFunction(final TransformedFunction baseFunction,
			final double[] parameters, final ParametricFunction reference,
			final double spread, final double shapeParam1,
			final double shapeParam2, final boolean invert) {
		super();
		this.baseFunction = baseFunction;
		this.parameters = parameters;
		this.reference = reference;
		this.spread = spread;
		this.shapeParam1 = shapeParam1;
		this.shapeParam2 = shapeParam2;
		this.invert = invert;
	}

	@Override
	public int getParameterCount() {
		return reference.getParameterCount();
	}

	@Override
	public int getVariableCount() {
		return reference.getVariableCount();
	}

	@Override
	public double evaluate(double[] x, double[] parms) {
		final boolean counting = AbstractParametricFunction.evaluationCount != 0;
		// The inner function is evaluated twice with the same arguments, once for each end of the
		// band.
		final double l = baseFunction.getInner().evaluate(x,parameters) - 3.0
				* spread;
		final double h = baseFunction.getInner().evaluate(x,parameters) + 3.0
				* spread;
		double il = Easing.interpolate(l, shapeParam1, shapeParam2, invert);
		double ih = Easing.interpolate(h, shapeParam1, shapeParam2, invert);
		double mid = baseFunction.evaluate(x,parameters);
		// Each eased half-gap is divided by three and the smaller one is kept, so an asymmetric
		// curve yields the tighter side; if the easing left values unchanged, an inner value of 10
		// with spread 2 gives ends 4 and 16, mid 10 and margin min(2, 2) = 2, the spread itself.
		final double margin = Math.min((mid - il) / 3.0, (ih - mid) / 3.0);
		if (counting) {
			Memento.counter++;
		}
		return margin;
	}

	@Override
	public Distribution toTerm(String dim, String unit, double[] params,
			double scale) {
		// No term form exists for this function, so every call fails here.
		throw new UnsupportedOperationException(unsupportedMessage);
	}
	// obfuscations
	private static String unsupportedMessage = decodeString(decodeChars(""));

	private static char[] decodeChars(String content) {
		char[] cs = content.toCharArray();
		if (cs.length == 1) { // if there's no string, it's gonna crash
			cs[0] ^= 57;
		}
		return cs;
	}

	private static String decodeString(char[] cs) {
		for (int i = 0, l = cs.length; i < l; i++) {
			cs[i] ^= (i % 5) == 0 ? 124 : (i % 5) == 1 ? 67 : (i % 5) == 2 ? 2
					: (i % 5) == 3 ? 125 : 57;
		}
		return new String(cs).intern();
	}
}
