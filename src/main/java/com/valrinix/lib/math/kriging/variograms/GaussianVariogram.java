/*
 * Gaussian variogram with correlation exp(-3h²) for a range-scaled distance h. It keeps no tables,
 * so both table hooks are empty.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.math.MathUtil;

/**
 * Gaussian Variogram Model
 */
public class GaussianVariogram extends VariogramModel {


	public GaussianVariogram(double angle, double majorRange, double minorRange, double sill, double nugget, int dimension) {
		super(angle, majorRange, minorRange, sill, nugget, dimension);
	}

	@Override
	public VariogramType getType() {
		return VariogramType.Gaussian;
	}

	@Override
	public boolean isBounded() {
		return true;
	}

	@Override
    public double correlation(double distance) {
		// No zero or sign check is needed: squaring makes h and -h equal, and h = 0 gives exp(0) =
		// 1. At h = 1 the result is exp(-3) ≈ 0.05.
		if (Double.isNaN(distance)) {
			return Double.NaN;
		}

		if (Double.isInfinite(distance)) {
			return 0; // limit -> normalized sill
		}

		// s(h) = sill * (1 - exp(-3*(h/range)^2))
		return MathUtil.exp( -3. * distance * distance);
	}




	@Override
	protected void releaseTables() {

	}


	@Override
	protected void allocateTables() {

	}

}
