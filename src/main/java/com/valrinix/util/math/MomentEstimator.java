/*
 * Takes one sample and, in the constructor, sums the raw values and also sums values mapped
 * through identity with a scale taken from the spread of the sample. getValues then returns a
 * goodness-of-fit score followed by one fitted value. For weight 2 it uses a plain mean with no
 * search. For any other weight it runs a BrentOptimizer search over PowerErrorFunction.
 */
package com.valrinix.util.math;

/** 
 * Fits a single sample by minimising an error function of a given
 * power; keeps sums of the raw and the transformed values.
 */
public class MomentEstimator extends AbstractWeighted
{
	private double[] sample, transformed;
	private int count3;
	private double sum, sumSquares, sxx, pendingA, pendingB, pendingC, scale;
	private double sumTransformed, sumSquaresTransformed, ssTransformed;
	private boolean pendingFlag = false;
	private double pendingD;

	public MomentEstimator(double [] sample)
	{
		int mode = AbstractWeighted.mode;
		this.sample = sample;
		count3 = sample.length;
		for (int i = 0; i < count3; i++)
		{
			sum  +=     sample[i];
			sumSquares += sample[i] * sample[i];
			if (mode != 0) break;
		}
		// For sample {2, 4, 6}: 56 - 144/3 = 8.
		sxx = sumSquares - (sum * sum) / count3;
		scale = Math.sqrt(((count3-1)/count3) * sxx);
		transformed = new double[count3];
		for (int c = 0; c < count3; c++)
		{
			double selected = sample[c];
			transformed[c] = identity(selected, scale);
			sumTransformed += transformed[c];
			sumSquaresTransformed += transformed[c] * transformed[c];
			if (mode != 0) break;
		}
		// Same centred sum of squares, taken over the transformed values.
		ssTransformed = sumSquaresTransformed - (sumTransformed * sumTransformed) / count3;
	}

	/** 
	 * Returns the adjusted goodness of fit and the fitted value, found
	 * with <code>BrentOptimizer</code>.
	 */
	@Override
	public double [] getValues()
	{
		int mode = AbstractWeighted.mode;
		double [] bestResult = null, currentResult;
		double maxCorrelation = Double.NEGATIVE_INFINITY;
		for (int k = 0; k < count; k++)
		{
			// Weight 2 skips the search: the mean of the raw or transformed values, chosen by
			// flag, with a fixed score of -1/(count3-2), e.g. -0.1 for 12 values.
			if (weight == 2.0)
				return new double [] {
					-1.0 / (count3 - 2.0), flag ?		
						sumTransformed / count3 : sum / count3 
				};
			PowerErrorFunction tdf = 
				new PowerErrorFunction(this, weight, flag);
			BrentOptimizer brent = new BrentOptimizer(true);
      	currentResult = brent.optimize(tdf, 1e-08);
			// Score is 1 - SSE/sxx * (count3-1)/(count3-2), where SSE is the weight-2 error at the
			// fitted value.
			currentResult = new double [] 
				{
                  1.0 - new PowerErrorFunction(this, 
                     2.0, flag).evaluate(currentResult)
                     / sxx * (count3 - 1.0) / (count3 - 2.0), 
                  currentResult[0]
         	};
         // For weight 1 or more the first search is returned. Only weights below 1 repeat the
         // search count times and keep the best score. The repeats can differ because Brent
         // narrows its bracket by random probes.
         if (weight >= 1.0) return currentResult;
         if (currentResult[0] > maxCorrelation)
			{
				maxCorrelation = currentResult[0];
            bestResult = currentResult;
			}
         if (mode != 0) break;
		}
		return bestResult;
	}

	static int getCount(MomentEstimator est)
	{
	return est.count3;
	}
	static double getScale(MomentEstimator est)
	{
	return est.scale;
	}
	static double[] getTransformed(MomentEstimator est)
	{
	return est.transformed;
	}
	static double[] getSample(MomentEstimator est)
	{
	return est.sample;
	}
}
