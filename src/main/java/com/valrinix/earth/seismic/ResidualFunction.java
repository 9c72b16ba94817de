package com.valrinix.earth.seismic;

import com.valrinix.util.math.Objective;
import com.valrinix.util.math.vector.VectorMath;

/**
 * The ResidualFunction class implements a one-argument objective that sums the
 * squared differences between a curve fitted for the argument and the target
 * values. Non-positive arguments yield NaN.
 */
class ResidualFunction implements Objective {
	final double[] knots;
	final double[] splineValues;
	final int order;
	final boolean clamped;
	final double[] targets;
	final SplineSolver solver;

	ResidualFunction(SplineSolver splineSolver, double[] supportKnots, double[] supportVals, int supportOrder,
			boolean endsClamped, double[] target) {
		super();
		solver = splineSolver;
		knots = supportKnots;
		splineValues = supportVals;
		order = supportOrder;
		clamped = endsClamped;
		targets = target;
	}

	@Override
	public double evaluate(double[] Z) {
		final double z = Z[0];
		if (z <= 0)
			return Double.NaN;

		double[] supportVals = SplineSolver.evaluateAt(solver, knots, splineValues, z);
		double[] controlPoints = SplineSolver.toCoefficients(supportVals);
		double[] posteriorCurve = controlPoints == null ? null
				: SplineSolver.fit(solver, controlPoints, order, true, clamped);
		double[] err = posteriorCurve == null ? null : VectorMath.difference(posteriorCurve, targets);
		return VectorMath.sumPowers(err, 2);
	}

	@Override
	public int getArgumentCount() {
		return 1;
	}
}
