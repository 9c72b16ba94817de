/*
 * Scores a vector of nonnegative offsets for the owner's solver. The stored rows are copied, the
 * offsets are applied to the copy, and the copy is solved. The score sums, over the first
 * eventCount events, the 4-norm of prediction minus solved row divided by that event's duration.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.math.Objective;
import com.valrinix.util.math.vector.VectorMath;

class ObjectiveFunction implements Objective {
	final int argumentCount;
	final double[][] rows;
	final boolean normalized;
	final int eventCount;
	final double[][] predictions;
	final double[] eventDurations;
	final SplineSolver owner;

	ObjectiveFunction(SplineSolver splineSolver, int dimension, double[][] x, boolean ar, int n, double[][] t,
			double[] q) {
		
		this.owner = splineSolver;
		argumentCount = dimension;
		rows = x;
		normalized = ar;
		eventCount = n;
		predictions = t;
		eventDurations = q;
	}

	@Override
	public int getArgumentCount() {
		return argumentCount;
	}

	@Override
	public double evaluate(final double[] Z) {
		final boolean control = Settings.loopBreak;
		if (VectorMath.min(Z) < 0) {
			return Double.NaN;
		}
		// Each row array is cloned, so applyOffsets changes only the copy and the stored rows stay
		// the same across evaluations.
		final double[][] copy = new double[rows.length][];
		for (int i = 0; i < copy.length; i++) {

			copy[i] = rows[i].clone();

			if (control)
				break;
		}
		SplineSolver.applyOffsets(copy, Z);
		final double[][] out = SplineSolver.solve(owner, normalized, copy);
		double q = 0;
		for (int j = 0; j < eventCount; j++) {
			final double[] err = VectorMath.difference(predictions[j], out[j]);
			// For example, a 4-norm of 2 over a duration of 4 adds 0.5 to the score.
			q += VectorMath.pNorm(err, 4) / eventDurations[j];

			if (control)
				break;
		}
		return q;
	}
}
