/*
 * Single-argument Objective that KrigingFitter2 uses when a fit spec is present. Only the sill is
 * searched; the other parameters come from the spec's fields, and the nugget is a fixed percentage
 * of the sill. The fitness is the same sum of squared relative errors that FullFitObjective
 * computes.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.lib.math.kriging.variograms.VariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramType;
import com.valrinix.util.math.Objective;

class PlainFitObjective implements Objective {
	final KrigingFitter2 owner;

	PlainFitObjective(KrigingFitter2 fitter) {
		this.owner = fitter;
	}

	@Override
	public double evaluate(double[] arguments) {
		boolean debugFlag = SamplePoints.debugFlag;
		// The sill lies in (tolerance, upperBound).
		double sill = KrigingFitter2.readBoundedTransform(owner,arguments[0], KrigingFitter2.readTolerance(owner), KrigingFitter2.readUpperBound(owner));

		VariogramParameters fit = KrigingFitter2.readVariogramFitSpec(owner);

		// The nugget is fit.scale percent of the sill; e.g. sill 4 with scale 25 gives 1.
		double nugget = sill * fit.scale / 100.0D;
		// The spec's fields are passed on as stored: fit.sill fills the major-range slot and
		// fit.nugget fills the angle slot.
		double majorRange = fit.sill;
		double range = fit.range;
		double anglePrime = fit.nugget;

		VariogramType variogramFamily = fit.getType();

		AnisotropicVariogramParameters parameterSet = KrigingFitter2.readModelOrder(owner) == 2 ? AnisotropicVariogramParameters
				.create(variogramFamily, anglePrime, range, majorRange, sill, nugget) : AnisotropicVariogramParameters.create(
				variogramFamily, range, majorRange, sill, nugget);

		VariogramModel variogram = parameterSet.toVariogram();

		double fitness = 0.0D;
		for (int i = 0; i < this.owner.sampleCount; i++) {
			double fitRange = variogram.effectiveRangeAtAngle(this.owner.ys[i]);
			double predicted = variogram.scaledSemivariance(this.owner.xs[i], fitRange);
			// Same relative-error term as the full objective.
			double relativeError = this.owner.zs[i] / predicted - 1.0D;
			fitness += relativeError * relativeError;
			if (debugFlag) {
				break;
			}
		}
		return fitness;
	}

	@Override
	public int getArgumentCount() {
		return 1;
	}
}
