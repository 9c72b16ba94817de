/*
 * Maps three per-index coefficient arrays to a derived triple, back again, and through an adjoint
 * form, weighting each index i by the basis value squareAt(i). All three methods read only the
 * shared basis, so one instance can serve repeated calls.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.math.vector.VectorMath;

public class DerivativeOperator {

	/**
	 * Supplies squareAt(i), used as divisor or multiplier at each index of every array.
	 */
	private final SeriesBase basis;

	public DerivativeOperator(double weight) {
		this(SeriesBase.ofConstant(weight));
	}

	public DerivativeOperator(SeriesBase basis) {
		this.basis = basis;
	}

	public double[][] computeDerivatives(double[][] a) {

		double[][] deriv = new double[3][];
		double[] a0 = a[0];
		double[] a1 = a[1];
		double[] a2 = a[2];

		deriv[0] = VectorMath.copy(a0);

		// A missing second array yields all-zero derived slots 1 and 2, sized from a0.
		if (a1 == null) {
			deriv[1] = new double[a0.length];
			deriv[2] = new double[a0.length];
			return deriv;
		}

		// Without a third array, a0 takes its place in the slot-1 term and slot 2 stays zero.
		if (a2 == null) {
			deriv[1] = new double[a0.length];
			deriv[2] = new double[a0.length];
			for (int i = 0; i < deriv[1].length; ++i) {
				double x = basis.squareAt(i);
				deriv[1][i] = (a0[i] - 2 * a1[i]) * 4 / x;
			}
			return deriv;
		}

		deriv[2] = VectorMath.difference(a0, a2);
		deriv[1] = (double[]) deriv[2].clone();
		// Example: a1=1, a2=3 and squareAt=2 add (3-2)*4/2 = 2 on top of the slot-2 difference.
		for (int i = 0; i < deriv[1].length; ++i) {
			double x = basis.squareAt(i);
			deriv[1][i] += (a2[i] - 2 * a1[i]) * 4 / x;
		}

		return deriv;
	}

	public double[][] reconstruct(double[][] deriv) {

		double[] a0 = deriv[0];

		double[] a1 = deriv[1];
		// Null slots are treated as zero vectors of a0's length.
		if (a1 == null) {
			a1 = new double[a0.length];
		}

		double[] a2 = deriv[2];
		if (a2 == null) {
			a2 = new double[a0.length];
		}

		double[] _a0 = VectorMath.copy(a0);
		double[] _a2 = VectorMath.difference(a0, a2);
		double[] _a1 = VectorMath.difference(a2, a1);
		for (int i = 0; i < _a1.length; ++i) {
			double x = basis.squareAt(i);
			_a1[i] *= x / 4;
		}

		// Slot 1 becomes half the sum of the scaled difference and the slot-2 difference.
		VectorMath.addInPlace(_a1, _a2);
		VectorMath.scaleInPlace(_a1, 0.5);

		return new double[][] { _a0, _a1, _a2 };
	}

	public double[][] computeAdjoint(double[][] deriv) {
		double[] b1 = deriv[1];
		double[] b0 = deriv[0];
		double[] b2 = deriv[2];

		double[] q = new double[b1.length];
		for (int i = 0; i < b1.length; ++i) {
			double x = basis.squareAt(i);
			q[i] = b1[i] * x / 8;
		}

		// b1 is replaced by -0.5 times itself before both differences use it; q was computed from
		// the unscaled values.
		b1 = VectorMath.scaled(b1, -0.5);
		double[] _b0 = VectorMath.add(b0, q);
		double[] _b1 = VectorMath.difference(b1, b2);
		double[] _b2 = VectorMath.difference(b2, b1);
		VectorMath.subtractInPlace(_b2, q);

		return new double[][] { _b0, _b1, _b2 };
	}
}
