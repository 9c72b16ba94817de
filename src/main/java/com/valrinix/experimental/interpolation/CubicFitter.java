/*
 * Fits y = b0 + b1·x + b2·x² + b3·x³ to a grid by least squares. One pass over the samples adds up
 * the powers of each base position and their products with the sample value. These sums fill the
 * 4×4 normal-equations system, which is then solved for the four coefficients. The coefficients go
 * to CubicFunction with the constant term first. If the solve is rejected, all four coefficients
 * are NaN.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.lib.math.Matrix;

public class CubicFitter implements CurveFactory2 {

	public static final String DEFAULT_NAME = decodeChars(toXorChars(""));


	private static char[] toXorChars(String s) {
		final char[] xc = s.toCharArray();
		if (xc.length == 1) {
			xc[0] ^= 26;
		}
		return xc;
	}


	/**
	 * XORs each character with a key picked by its position modulo 5, so the keys repeat every
	 * five characters. The result is interned so equal strings share one instance.
	 */
	private static String decodeChars(char[] xorChars) {
		final int count = xorChars.length;
		for (int i = 0; i < count; ++i) {
			int key = 0;
			switch (i % 5) {
				case 0: key = 103; break;
				case 1: key = 98; break;
				case 2: key = 107; break;
				case 3: key = 35; break;
				default: key = 26;
			}

			xorChars[i] ^= key;
		}

		return new String(xorChars).intern();
	}


	public CubicFitter() {
	}


	@Override
	public AbstractCurveFunction fit(Grid2D grid) {
		Matrix b;
		final int eager = AbstractCurveFunction.instanceCount;
		// The sample count is the (0,0) entry of the normal matrix, the sum of x⁰.
		final double n = grid.size();
		double r = 0.0D;
		double t = 0.0D;
		double a = 0.0D;
		double e = 0.0D;
		double m = 0.0D;
		double b_ = 0.0D;
		double c = 0.0D;
		double s = 0.0D;
		double h = 0.0D;
		double q = 0.0D;
		int i = 0;
		// Each sample adds to the power sums. For a point at x = 2 with value 5, r gets 2, t 4, a
		// 8, e 16, m 32, b_ 64, c 5, s 10, h 20 and q 40.
		while (i < grid.size()) {
			final double layer = grid.getBase().valueAt(i);
			final double v = grid.getDouble(i);
			r += layer;
			t += layer * layer;
			a += layer * layer * layer;
			e += layer * layer * layer * layer;
			m += layer * layer * layer * layer * layer;
			b_ += layer * layer * layer * layer * layer * layer;
			c += v;
			s += layer * v;
			h += layer * layer * v;
			q += layer * layer * layer * v;

			++i;
			if (eager != 0) {
				break;
			}
		}
		// Normal equations of the least-squares cubic fit
		final Matrix a_ = new Matrix(new double[]{n, r, t, a, r, t, a, e, t, a, e, m, a, e, m, b_}, 4, 4);
		// Row i of a_ holds the sums of x^(i+j) for j = 0..3. The right-hand side holds the sums
		// of x^i·y, so the solution comes out ordered b0 to b3.
		final Matrix v = new Matrix(new double[]{c, s, h, q}, 4, 1);

		// When solve throws IllegalArgumentException, a function is still returned, with all four
		// coefficients NaN.
		try {
			b = a_.solve(v);
		} catch (IllegalArgumentException ex) {
			return new CubicFunction(grid, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
		}

		return new CubicFunction(grid, b.getDoubleValue(0, 0), b.getDoubleValue(1, 0), b.getDoubleValue(2, 0), b.getDoubleValue(3, 0));
	}
	
}
