/*
 * Bessel-type variogram whose correlation is 3h·K1(3h), with K1 taken from the Colt Bessel class.
 * With useTable off, each call computes this directly. With it on, distances below 2 and below 15
 * are interpolated from two lazily filled tables, and 15 or more gives 0. The tables are static,
 * so all instances share them, and releaseTables drops them for every instance. allocateTables
 * must run before any table lookup.
 */
package com.valrinix.lib.math.kriging.variograms;

import cern.jet.math.Bessel;

/**
 * Bessel Variogram Model
 */
public  class BesselVariogram extends VariogramModel {


	@SuppressWarnings("unused")
	long counter = 0;


	private final static boolean verbose = false;
	static double nearTable[];
	static double midTable[];
	static double farTable[];

	// < 2.0 -> 1E-6
	double nearStep = 0.000001;

	/**
	 * Indices run up to 2,000,000, so the upper neighbour of any distance below 2 (position below
	 * 2 / 1E-6) still fits in nearSize + 1 entries.
	 */
	int nearSize = 2000000;

	int nearOffset = 0;

	double midStep = (1E-5/2);

	/**
	 * Distances below 15 at step 5E-6 give positions below 3,000,000, so midSize + 1 entries also
	 * cover the upper neighbour.
	 */
	int midSize = 3000000;

	int midOffset = 0;

	double farStep = (1E-5/2);

	int farOffset = 0;

	int farSize = midSize + farOffset;




	public BesselVariogram(double angle, double majorRange, double minorRange, double sill, double nugget,
			int dimension) {
		super(angle, majorRange, minorRange, sill, nugget, dimension);

	}

	@Override
	public boolean isBounded() {
		return true;
	}

	@Override
	public VariogramType getType() {
		return VariogramType.Bessel;
	}

	@Override
	public double correlation(double distance) {
		if (distance == 0) {
			return 1;
		}
		if (distance < 0) {
			return correlation(-distance);
		}
		return evaluateCorrelation(distance);
	}

	private double exactCorrelation(double distance) {
		if (distance == 0) {
			return 1;
		}
		if (distance < 0) {
			return exactCorrelation(-distance);
		}
		if (Double.isInfinite(distance)) {
			return 0;
		}
		double scaled = 3. * distance;
		return scaled * Bessel.k1(scaled);
	}

	private double evaluateCorrelation(double distance) {
		if (Double.isNaN(distance)) {
			return Double.NaN;
		}
		try {
			if (useTable) {
				if (distance == 0) {
					return 1;
				}
				if (distance < 2.0) {
					return interpolate(distance, nearStep, nearTable, nearOffset);
				}
				if (distance < 15.0) {
					return interpolate(distance, midStep, midTable, midOffset);
				}
				return 0;
			}
			return exactCorrelation(distance);
		} catch (ArrayIndexOutOfBoundsException e) {
			// The failing distance is printed to standard error, and the exception is then
			// rethrown unchanged.
			System.err.println(distance);
			throw e;
		}
	}

	// Linear interpolation between lazily filled table entries
	private double interpolate(double distance, double step, double[] table, int offset) {
		double position = distance / step;
		// Example: distance 2.5E-6 with step 1E-6 gives position 2.5, lower 2, upper 3 and
		// fraction 0.5, so the result is the mean of entries 2 and 3.
		int lower = (int) position;
		int upper = lower + 1;
		double fraction = position - lower;
		double lowerValue = table[lower - offset];
		// A zero entry marks a slot not yet computed; the exact value is stored so later calls
		// reuse it.
		if (lowerValue == 0) {
			table[lower - offset] = lowerValue = exactCorrelation(lower * step);
		}
		double upperValue = table[upper - offset];
		if (upperValue == 0) {
			table[upper - offset] = upperValue = exactCorrelation(upper * step);
		}
		return lowerValue * (1.0 - fraction) + upperValue * fraction;
	}

	// true for 0 and for 1, 2 or 5 times a power of ten
	private boolean isOneTwoFive(long value) {
		if (value < 0L) {
			return -value < 0L ? false : isOneTwoFive(-value);
		}
		if (value == 0L) {
			return true;
		}
		if (value != 1L && value != 2L && value != 5L) {
			if (value % 10L != 0L) {
				return false;
			}
			return isOneTwoFive(value / 10L);
		}
		return true;
	}

	@Override
	protected void allocateTables() {
		if (nearTable == null) {
			nearTable = new double[nearSize + 1];
			midTable = new double[midSize + 1];
			farTable = new double[farOffset + 1];
		}
	}

	@Override
	protected void releaseTables() {
		farTable = null;
		midTable = null;
		nearTable = null;
	}

}
