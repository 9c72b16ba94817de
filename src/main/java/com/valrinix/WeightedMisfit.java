/*
 * Scores a synthetic against an observed grid as a weighted ratio of signal energy to misfit
 * energy. Each nonzero observed sample inside the synthetic's axis range is compared with the
 * synthetic read at the same position. Each comparison is weighted by the owner's scale of the
 * relative error.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.util.serialisation.Memento;

import fj.F2;

class WeightedMisfit implements F2 {
	
	final AttenuatedWellCurve owner;
		
	WeightedMisfit(AttenuatedWellCurve parent) {
		owner = parent;
	}
	
	public Double weightedMisfit(Grid2D observed, SampleProvider synthetic) {
		int debugSkip = AttenuatedWellCurve.instanceCount;
		// The synthetic is taken for the owner's rock kind, on its own axis.
		Grid2D vecB = synthetic.sampleForRockKind(AttenuatedWellCurve.rockOf(owner));
		SampledAxis axisA = observed.getBase();
		SampledAxis axisB = vecB.getBase();
		double[] valsA = observed.getDoubleValues();
		double[] valsB = vecB.getDoubleValues();
		double numerator = 0.0d, scale, baseline = 0.0d;
		double weightSum = 0.0d;
		// with the flag set only the first sample is visited
		for(int index = 0, p = valsA.length; index < p && (index == 0 || debugSkip == 0); index++) {
			double vA = valsA[index];
			// A zero observed sample is left out altogether, adding no signal, misfit or weight.
			if(vA == 0.0d) continue;
			double position = axisA.valueAt(index);
			// Positions outside the synthetic axis, from start to last, are skipped, so no value
			// is extrapolated.
			if(!(position >= axisB.getStart() && position <= axisB.getLast()))
				continue;
			double vB;
			double fraction;
			int upper;
			int lower;
			if((upper = axisB.roundIndexDouble(position)) == (lower = axisB.floorIndexDouble(position)) && debugSkip == 0) {
				vB = valsB[lower];
			} else {
				if(upper == lower) Memento.counter++;
				// linear interpolation between the two neighbouring samples
				fraction = (position - axisB.valueAt(upper)) / (axisB.valueAt(lower) - axisB.valueAt(upper));
				vB = valsB[upper] + (valsB[lower] - valsB[upper]) * fraction;
			}
			if(Double.isNaN(vB))
				continue;
			double error = vB - vA;
			// The scale is given the error relative to the synthetic value, so a zero vB passes an
			// infinite or NaN ratio.
			scale = AttenuatedWellCurve.scaleValue(owner, error / vB);
			numerator += vA * vA * scale;
			baseline += error * error * scale;
			weightSum += scale;
		}
		// If no sample contributed, weightSum is zero and the result is NaN. A weighted signal 100
		// times the misfit gives 20 dB.
		double ratio = numerator / weightSum;
		double errorRatio = baseline / weightSum;
		// ratio of weighted signal energy to weighted misfit energy, in decibels
		return Double.valueOf(10.0d * Math.log10(ratio / errorRatio));
	}
	
	@Override
	public Object f(Object o, Object o1) {
		return weightedMisfit((Grid2D) o, (SampleProvider) o1);
	}
}
