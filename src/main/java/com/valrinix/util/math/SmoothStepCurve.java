package com.valrinix.util.math;

/**
 * Implements a smoothed curve, defined as
 * d * (3 - d * d) / 2 for d below 1, and
 * as 1 from there on.
 */
public class SmoothStepCurve extends DistributionFitter
{
	/**
	 * The main constructor for this class; passes both
	 * arrays on to DistributionFitter.
	 * @param min
	 * @param max
	 */
	public SmoothStepCurve(double[] min, double[] max)
	{
		super(min, max);
	}

	/**
	 * Returns d * (3 - d * d) / 2 for d below 1; 1 otherwise.
	 */
	@Override
	public double transform(double d)
	{
		return (d<1?((d*(3 -(d*d)))/2d):1);
	}
}
