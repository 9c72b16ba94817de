/*
 * Computes the pseudo-Gaussian correlation of an anisotropic distance, either directly as
 * exp(-3·d²/MathUtil.normaliser(d)) or, when useTable is set, by linear interpolation in a lookup
 * table. correlation handles zero and sign, tableCorrelation chooses between the table and the
 * direct formula, and interpolate fills missing entries through gaussianValue. The tables are
 * static, so all instances share them, and allocateTables and releaseTables act on every instance
 * at once.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.math.MathUtil;

/**
 * Implements the pseudo-Gaussian correlation model.
 */
public class PGaussianVariogram extends VariogramModel {

	public PGaussianVariogram(double majorRange, double minorRange, double sill, double nugget,
		double angleRadians, int dimension) {
		super( angleRadians, majorRange, minorRange, sill, nugget, dimension );
	}
	
	@Override
	public double correlation(double anisoDistance) {
		// Zero maps to full correlation and negative distances are mirrored, so the lower methods
		// only see positive values or NaN.
		if (anisoDistance == 0) {
			return 1.0;
		} else if (anisoDistance < 0) {
			return correlation(-anisoDistance);
		}
		return tableCorrelation(anisoDistance);
	}
	
	private double gaussianValue(double anisoDistance) {
		// NaN is the only value unequal to itself; an infinite distance gives 0 and zero gives 1
		// without evaluating the exponent.
		if (anisoDistance != anisoDistance) {
			return Double.NaN;
		} else if (anisoDistance == 0) {
			return 1.0;
		} else if (Double.isInfinite(anisoDistance)) {
			return 0.0;
		}
		double d = anisoDistance;
		double exponent = -3.0* (d*d / MathUtil.normaliser(d));
		return Math.exp(exponent);
	}
	
	private double tableCorrelation(double anisoDistance) {
		if (anisoDistance != anisoDistance) {
			return Double.NaN;
		}
		try {
			if (useTable) {
				if (anisoDistance == 0) {
					return 1.0;
				} else if (anisoDistance<10) {
					return interpolate(anisoDistance, tableStep, lookupTable, tableOffset);
				}
				return 0.0;
			}
			return gaussianValue(anisoDistance);
		} catch (ArrayIndexOutOfBoundsException e) {
			System.err.println(anisoDistance);
			throw e;
		}
	}
	
	// Linear interpolation in a lazily filled lookup table; zero entries are computed on demand.
	private double interpolate(double anisoDistance, double tableStep, double[] table, int offset) {
		// e.g. d = 2.5e-6 gives x = 2.5, ix = 2 and weight 0.5, so the result is the mean of
		// entries 2 and 3.
		double x = anisoDistance/tableStep;
        int ix = (int)x;
        int ixp1 = ix+1;
        double w2 = x-ix;
        double v1 = table[ix-offset];
        if (v1 == 0) {
        	table[ix-offset] = v1 = gaussianValue(ix*tableStep);
        }
        double v2 = table[ixp1-offset];
        if (v2 == 0) {
        	table[ixp1-offset] = v2 = gaussianValue(ixp1*tableStep);
        }
        return v1*(1.0-w2) + v2*w2;
	}
	
	private boolean isNiceNumber(long d) {
		if (d<0) {
			if (-d<0) {
				return false;
			}
			return isNiceNumber(-d);
		} else if (d==0) {
			return true;
		} else if (d==1 || d==2 || d==5) {
			return true;
		} else if (d%10 != 0) {
			return false;
		}
		return isNiceNumber(d/10);
	}
	
	@Override
	public boolean isBounded() {
		return true;
	}

	@Override
	public VariogramType getType() {
		return VariogramType.PGaussian;
	}
	
	@Override
	protected void allocateTables() {
		// Allocation is skipped while the shared table exists, so entries computed through earlier
		// instances are kept.
		if (lookupTable == null) {
			lookupTable = new double[tableSize+1];
			derivativeTable = new double[derivativeSize+1];
			auxTable = new double[auxOffset+1];
		}
	}
	
	@Override
	protected void releaseTables() {
		auxTable = null;
		derivativeTable = null;
		lookupTable = null;
	}
	
	long callCount = 0;
	private static final boolean DEBUG = false;
	static double[] lookupTable;
	static double[] derivativeTable;
	static double[] auxTable;
	double tableStep = 1e-6;
	int tableSize = 10000000;
	int tableOffset = 0;
	double tolerance = 1e-6;
	int derivativeSize = 0;
	int auxSize = derivativeSize;
	double epsilon = 0.000005;
	int auxOffset = 0;
	int auxLimit = derivativeSize + auxOffset;
}
