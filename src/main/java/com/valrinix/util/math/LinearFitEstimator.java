/*
 * Takes paired x and y arrays, sums them once in the constructor, and in getValues fits a
 * two-coefficient model in two ways, keeping whichever scores higher. The first way leaves both
 * coefficients free. The second holds the second coefficient at zero. When weight is 2 and flag is
 * false, both fits use closed-form sums. Otherwise SimplexOptimizer and BrentOptimizer search over
 * PowerErrorFunction2. The flipped and slope fields change as the fits run. The static getters
 * give package code access to the arrays, counts and sigma.
 */
package com.valrinix.util.math;

/**
 * Line of best fit to a pair of equal-length arrays of independent
 * variable (x) and dependent (y) values. Throws <code>
 * IllegalArgumentException</code> if the arrays differ in length.
 */
public class LinearFitEstimator extends AbstractWeighted
{
	private double[] x, y, fitted;
	private int n;
	private double sumY, sumYY, sxx, sumX, sumXX, sumXY, sigma;
	private boolean flipped = false;
	private double slope;
	private static String message = decodeString(decodeChars(""));

	public LinearFitEstimator(double[] xValues, double[] yValues)
	{
		int mode = AbstractWeighted.mode;
		// Empty arrays pass this check; with n = 0 the divisions below make sxx NaN.
		if (xValues.length != yValues.length) 
			throw new IllegalArgumentException(message);
		this.x = xValues;
		this.y = yValues;
		n = xValues.length;
		for (int i = 0; i < n; i++)
		{
			sumY  += yValues[i];
			sumYY += yValues[i] * yValues[i];
			sumX  += xValues[i];
			sumXX += xValues[i] * xValues[i];
			sumXY += xValues[i] * yValues[i];
			if (mode != 0) break;
		}
		// Centred sum of squares of y: for y = {1, 2, 3} it is 14 - 36/3 = 2. It is the
		// denominator of every goodness-of-fit score below.
		sxx = sumYY - (sumY * sumY) / n;
		sigma = Math.sqrt(((n - 1) / n) * sxx);
		// Holds identity(y, sigma) for each y, in the same order as y.
		fitted = new double[n];
		for (int n1 = 0; n1 < n; n1++)
		{
			double x1 = yValues[n1]; 
			fitted[n1] = identity(x1, sigma);
			if (mode != 0) break;
		}
	}

	/** 
	 * Fits once with a free second coefficient (<b>flipped = false</b>)
	 * and once with it fixed at zero (<b>flipped = true</b>), and returns
	 * the better adjusted goodness of fit followed by the two coefficients.
	 */
	@Override
	public double [] getValues()
	{
		int mode = AbstractWeighted.mode;
		SimplexOptimizer simplex;
		double [] optimum, minimisationResult, bestResult = null;
		// Starts at negative infinity so the first scored candidate always wins; if count is 0 or
		// less the loop never runs and null is returned.
		double maxCorrelation = Double.NEGATIVE_INFINITY;
		for (int k = 0; k < count; k++)
		{
			if (weight != 2.0 || flag)
			{
				flipped = false;
				simplex = new SimplexOptimizer(true);
				PowerErrorFunction2 rdf = 
					new PowerErrorFunction2(this, weight, flag);
				optimum = 
            simplex.optimize(rdf, 1e-08);
            slope = optimum[1];

				double c0 = optimum[0];
				// A free fit is a candidate only when its second coefficient is positive; the
				// constrained fit below is scored either way.
				if (slope > 0.0)
				{
					minimisationResult =  
						new double [] { c0, slope };
					// Adjusted score 1 - SSE/sxx * (n-1)/(n-3), with SSE from a weight-2 error
					// function: for n = 10, SSE = 2 and sxx = 20 it is 1 - 0.1*9/7 ≈ 0.871.
					optimum = new double [] 
						{
							1.0 - new PowerErrorFunction2(this, 2.0, flag)
								.evaluate(minimisationResult)
								/ sxx * (n - 1.0) / (n - 2.0 - 1.0), 
							minimisationResult[0], minimisationResult[1] 	
						};
					if (optimum[0] > maxCorrelation)
					{
						maxCorrelation = optimum[0];
						bestResult = optimum;
					}
				}
				// The flag and the zeroed coefficient are set before the one-argument search and
				// its scoring, which divides by n-2 instead of n-3.
				flipped = true;
				slope = 0.0;
				BrentOptimizer brent = new BrentOptimizer(true);
				double chi2 = brent.optimize(rdf, 1e-08)[0];
				minimisationResult =  new double [] { 
					chi2, slope };
				optimum = new double [] 
					{
						1.0 - new PowerErrorFunction2(this, 2.0, flag)
							.evaluate(minimisationResult)
							/ sxx * (n - 1.0) / (n - 1.0 - 1.0), 
						minimisationResult[0], minimisationResult[1] 	
					};
				if (optimum[0] > maxCorrelation)
				{
					maxCorrelation = optimum[0];
					bestResult = optimum;
				}
				if (mode != 0) break;
			}
			else
			{
				// Closed-form least squares
				flipped = false;
				// The determinant is zero when all x are equal, so both coefficients then come out
				// infinite or NaN.
				double det = n * sumXX - sumX * sumX;
				// Example: x = {0,1,2} and y = {1,3,5} give det = 6, leastSquaresSlope = (39-27)/6
				// = 2 and slope = (45-39)/6 = 1.
				double leastSquaresSlope = (sumXY * n - sumX * sumY) / det;
				slope = (sumXX * sumY - sumX * sumXY) / det;
				if (slope > 0.0)
				{
					// This is the expansion of the sum of (a·x + b - y)² written in the
					// precomputed sums, with a = leastSquaresSlope and b = slope, so no second
					// pass over the data is needed.
					double fitCorrelation = 1.0 - (
						leastSquaresSlope * leastSquaresSlope * sumXX + 
						2.0 * leastSquaresSlope * slope * sumX 
						- 2.0 * leastSquaresSlope * sumXY + slope * slope 
							* n - 2.0 * slope * sumY + sumYY) / sxx * (n - 1.0) 
						/ (n - 2.0 - 1.0);
					if (fitCorrelation > maxCorrelation)
					{
						maxCorrelation = fitCorrelation;
						bestResult = new double [] { fitCorrelation,
							leastSquaresSlope, slope };
					}
				}
				flipped = true;
				slope = 0.0;
				// This is the slope of a line through the origin. Because slope is 0 here, every b
				// term in the expansion below drops out.
				double cc2 = sumXY / sumXX;
				double flippedCorrelation = 1.0 - (
						cc2 * cc2 * sumXX + 2.0 * cc2 * slope * sumX
							- 2.0 * cc2 * sumXY + slope * slope * n 
							- 2.0 * slope * sumY + sumYY) / sxx * (n - 1.0)
					/ (n - 1.0 - 1.0);
				if (flippedCorrelation > maxCorrelation)
				{
					bestResult = new double [] { flippedCorrelation,
						cc2, slope };
				}
				// This branch returns on its first pass, so the count loop runs only once here.
				return bestResult;
			}
		}
		return bestResult;
	}

	static boolean isFlipped(LinearFitEstimator lfe)
	{
		return lfe.flipped;
	}

	static int getN(LinearFitEstimator lfe)
	{
		return lfe.n;
	}

	static double[] getX(LinearFitEstimator lfe)
	{
		return lfe.x;
	}

	static double getSigma(LinearFitEstimator lfe)
	{
		return lfe.sigma;
	}

	static double[] getFitted(LinearFitEstimator lfe)
	{
		return lfe.fitted;
	}

	static double[] getY(LinearFitEstimator lfe)
	{
		return lfe.y;
	}

	private static char[] decodeChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 94;
		return chars;
	}

	/**
	 * Each char is XOR-ed with a key that repeats every five positions, and the result is
	 * interned.
	 */
	private static String decodeString(char[] chars)
	{
		for (int i = 0, length = chars.length; i < length; i++)
		{
			chars[i] ^= (i%5 == 0) ? 83 : (i%5 == 1) ? 83 : (i%5 == 2) ? 122: (i%5 == 3) ? 79 : 94;
		}
		return new String(chars).intern();
	}
}
