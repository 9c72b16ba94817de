/*
 * Objective that KrigingFitter2 uses when it has no fixed fit spec. It maps the optimizer's
 * unbounded argument vector into nugget, sill, major and minor range and angle, and builds a
 * variogram from them. It returns the sum of squared relative errors between each zs value and the
 * variogram evaluated at the matching xs and ys. The argument layout must match the one
 * KrigingFitter2.fit decodes.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.util.math.Objective;

class FullFitObjective implements Objective {
	final KrigingFitter2 owner;

	FullFitObjective(KrigingFitter2 fitter) {
		this.owner = fitter;
	}

	@Override
	public double evaluate(double[] arguments) {
		boolean debugFlag = SamplePoints.debugFlag;

		// The layout is [sill, nugget if free, major range, minor range if anisotropic, angle if
		// order 2]; when hasNugget is true the nugget is 0 and takes no slot.
		double nugget = this.owner.hasNugget ? 0.0D : KrigingFitter2.readBoundedTransform(owner,arguments[1],
				0.0D, KrigingFitter2.readUpperBound(owner));

		// The sill's lower bound is the nugget, so the sill always exceeds it.
		double sill = KrigingFitter2.readBoundedTransform(owner,arguments[0], nugget, KrigingFitter2.readUpperBound(owner));
		int offset = this.owner.hasNugget ? 1 : 2;

		double majorRange = KrigingFitter2.readBoundedTransform(owner,arguments[offset], KrigingFitter2.readScale(owner), KrigingFitter2
				.readMaxRange(owner));

		// For order 2 the minor range's lower bound is the major range; otherwise it is the scale.
		double minorRange = this.owner.isIsotropic ? majorRange : KrigingFitter2.readBoundedTransform(owner,arguments[(offset + 1)], KrigingFitter2
				.readModelOrder(owner) == 2 ? majorRange : KrigingFitter2.readScale(owner), KrigingFitter2.readMaxRange(owner));

		// The angle is taken raw, without a bounding transform.
		double angle = (this.owner.isIsotropic) || (KrigingFitter2.readModelOrder(owner) == 3) ? 0.0D : arguments[(offset + 2)];

		angle = angle * 180.0D / 3.141592653589793D;

		AnisotropicVariogramParameters parameterSet = KrigingFitter2.readModelOrder(owner) == 2 ? AnisotropicVariogramParameters
				.create(this.owner.variogramFamily, angle, minorRange, majorRange, sill, nugget) : AnisotropicVariogramParameters.create(
				this.owner.variogramFamily, minorRange, majorRange, sill, nugget);

		VariogramModel variogram = parameterSet.toVariogram();

		double fitness = 0.0D;
		for (int i = 0; i < this.owner.sampleCount; i++) {
			double fitRange = variogram.effectiveRangeAtAngle(this.owner.ys[i]);
			double predicted = variogram.scaledSemivariance(this.owner.xs[i], fitRange);
			// Observed 1.2 against predicted 1.0 gives 0.2, adding 0.04 to the fitness.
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
		// e.g. an anisotropic order 2 model with a free nugget needs 2+2+1 = 5 arguments, and an
		// order 3 model drops the angle and needs 4.
		int dims = 2;
		if (!this.owner.isIsotropic) {
			dims += 2;
			if (KrigingFitter2.readModelOrder(owner) == 3) {
				dims--;
			}
		}
		if (!this.owner.hasNugget) {
			dims++;
		}
		return dims;
	}
}
