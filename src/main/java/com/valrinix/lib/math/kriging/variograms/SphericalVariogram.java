/*
 * Computes spherical variogram correlation over an anisotropic distance, needing no lookup tables.
 */
package com.valrinix.lib.math.kriging.variograms;

public class SphericalVariogram extends VariogramModel {
	
	public SphericalVariogram(double majorRange, double minorRange, double sill, double nugget,
		double angleRadians, int dimension) {
		super( angleRadians, majorRange, minorRange, sill, nugget, dimension );
	}

	@Override
	public double correlation(double anisoDistance) {
		if (anisoDistance!=anisoDistance) {
			return Double.NaN;
		} else if (anisoDistance == 0.0) {
            return 0.0;
		} else if (anisoDistance<0.0) {
			return correlation(-anisoDistance);
		} else if (anisoDistance>1) {
			return 0.0;
		}
		// At h = 0.5 this is 1 - 0.5·(1.5 - 0.125) = 0.3125.
		return 1 - anisoDistance*(1.5 - 0.5*anisoDistance*anisoDistance);
	}

	@Override
	public boolean isBounded() {
		return true;
	}

	@Override
	public VariogramType getType() {
		return VariogramType.Spherical;
	}

	@Override
	protected void allocateTables() {
		// NOP
	}

	@Override
	protected void releaseTables() {
		// NOP
	}
}
