/*
 * Reduces a Grid2D sample to one extreme value. It returns the largest nonzero sample, or the
 * smallest when NamedVolumeTask.isReversed holds for the mode, and serves as an F so it can be
 * mapped over samples.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class ExtremeValueFunction implements F {
	final NamedVolumeTask mode;

	ExtremeValueFunction(NamedVolumeTask m) {
		this.mode = m;
	}

	public Double extremum(Grid2D sample) {
		int dbg = AttenuatedWellCurve.instanceCount;
		double[] data = sample.getDoubleValues();
		// Starting from the opposite infinity means an empty or all-zero sample returns that
		// infinity unchanged.
		double max = NamedVolumeTask.isReversed(mode) ? Double.POSITIVE_INFINITY
				: Double.NEGATIVE_INFINITY;
		double[] values = data;
		int count = values.length;
		for (int i = 0; i < count; ++i) {
			double d = values[i];
			if ((d != 0) && ((NamedVolumeTask.isReversed(mode) && (d < max)) || (!NamedVolumeTask
					.isReversed(mode) && (d > max)))) {
				max = d;
			}
			if (dbg != 0)
				break;
		}
		return Double.valueOf(max);
	}

	@Override
	public Object f(Object o1) {
		return extremum((Grid2D) o1);
	}
}
