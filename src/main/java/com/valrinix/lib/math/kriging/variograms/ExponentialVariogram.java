/*
 * Exponential variogram with correlation exp(-3h) for a distance h already divided by the range.
 * It keeps no tables, so both table hooks are empty.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.math.MathUtil;

public class ExponentialVariogram extends VariogramModel {


	public ExponentialVariogram(double angle, double majorRange, double minorRange, double sill, double nugget, int dimension) {
		super(angle, majorRange, minorRange, sill, nugget, dimension);
	}

	@Override
    public double correlation(double distance) {
		if (Double.isNaN(distance)) {
			return Double.NaN;
		}

		if (distance == 0) {
			return 1;
		}

		// Negative distances mirror to positive ones. At h = 1 the result is exp(-3) ≈ 0.05, so
		// about 5% correlation remains at the range.
		if (distance < 0) {
			return correlation(-distance);
		}

		if (Double.isInfinite(distance)) {
			return 0; // limit -> normalized sill
		}

		// s(h) = sill * (1 - exp(-3*(h/range)))
		return MathUtil.exp( - 3. * distance);
	}

	@Override
	public boolean isBounded() {
		return true;
	}

	@Override
	public VariogramType getType() {
		return VariogramType.Exponential;
	}




	@Override
	protected void releaseTables() {

	}


	@Override
	protected void allocateTables() {

	}

}
