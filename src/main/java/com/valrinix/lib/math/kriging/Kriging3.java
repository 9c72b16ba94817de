/*
 * Holds one kriging model, built from a variogram, trend functions and sample points, and answers
 * predictions and accessor calls by reading it. The public constructors set model either to a
 * KrigingInterpolator over one sample set or to a CombinedKriging of a previous interpolator with
 * a new one.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;

import java.util.List;

public class Kriging3
{
	public KrigingModel2 model;

	protected Kriging3()
	{
	}

	/**
	 * r2 holds coordinate rows and r1 one value per column. With singleStep false, 2 or 3 rows
	 * leave the block by the labelled break, and any other count reaches the RuntimeException.
	 */
	public Kriging3(final VariogramModel var, List trendFunctions, final double[] r1, final double[][] r2)
	{
		boolean singleStep = SamplePoints.singleStep;
		SamplePoints samplePoints;
		build:
		{
			if (r2.length == 2)
			{
				samplePoints = new SamplePoints(r2[0], r2[1], r1);
				if (!singleStep)
				{
					break build;
				}
			}
			if (r2.length == 3)
			{
				samplePoints = new SamplePoints(r2[0], r2[1], r2[2], r1);
				if (!singleStep)
				{
					break build;
				}
			}
			throw new RuntimeException(Kriging3.errorMessage);
		}

		this.model = new KrigingInterpolator(var, new Matrix(new double[]
		{
			1.0D
		}, 1, 1), 0.0D, trendFunctions, new SamplePoints[]
		{
			samplePoints
		});
	}

	public Kriging3(VariogramModel variogram, List trendFunctions, SamplePoints samplePoints)
	{
		this.model = new KrigingInterpolator(variogram, new Matrix(new double[]
		{
			1.0D
		}, 1, 1), 0.0D, trendFunctions, new SamplePoints[]
		{
			samplePoints
		});
	}

	/**
	 * When a previous interpolator is given, it is combined with the one built from the samples.
	 */
	public Kriging3(VariogramModel variogram, List trendFunctions, SamplePoints samplePoints, KrigingInterpolator previous)
	{
		KrigingInterpolator current = new KrigingInterpolator(variogram, new Matrix(new double[]
		{
			1.0D
		}, 1, 1), 0.0D, trendFunctions, new SamplePoints[]
		{
			samplePoints
		});
		// Without a previous interpolator the new one is used alone; otherwise both are combined,
		// previous first.
		if (previous == null)
		{
			this.model = current;
			if (!SamplePoints.singleStep)
			{
				return;
			}
		}

		this.model = new CombinedKriging(previous, current);
	}

	public double predictSingle(double[] point)
	{
		return this.model.predictVariance(point)[0];
	}

	public double[] predict(double[] point)
	{
		return this.predictWithVariance(point);
	}

	/**
	 * Element 0 is entry 0 of model.predict(point) and element 1 is entry (0,0) of
	 * model.covariances(point); predict returns this same pair.
	 */
	public double[] predictWithVariance(double[] point)
	{
		double prediction = this.model.predict(point)[0];
		double variance = this.model.covariances(point).getDoubleValue(0, 0);
		return new double[]
		{
			prediction,
			variance
		};
	}

	public double predictValue(double[] point)
	{
		return this.model.weights(point).getDoubleValue(0, 0);
	}

	/**
	 * Only row 0 of the model's result comes back.
	 */
	public double[] predictValues(double[][] points)
	{
		double[][] predictions = this.model.predict(points);
		return predictions[0];
	}

	/**
	 * Gives, for each point, the same value predictValue would.
	 */
	public double[] predictEach(double[][] points)
	{
		boolean singleStep = SamplePoints.singleStep;
		double[] results = new double[points.length];
		int i = 0;

		while (i < points.length)
		{
			Matrix weights = this.model.weights(points[i]);
			results[i] = weights.getDoubleValue(0, 0);
			++i;
			if (singleStep)
			{
				break;
			}
		}

		return results;
	}

	/**
	 * The accessors map onto differently named getters: coefficients are the weight matrix, the
	 * system matrix is the covariance matrix, and getRhs returns the trend matrix.
	 */
	public Matrix getCoefficients()
	{
		return this.model.getWeightMatrix();
	}

	public Matrix getSystemMatrix()
	{
		return this.model.getCovarianceMatrix();
	}

	public Matrix getRhs()
	{
		return this.model.getTrendMatrix();
	}

	public VariogramModel getVariogram()
	{
		return this.model.getVariogram();
	}

	public double[][] getSupportPoints()
	{
		return this.model.getInputs();
	}

	private static String errorMessage = decodeString(decodeChars(""));

	/**
	 * Each character is XORed in place with a key picked by its position modulo 5, and the string
	 * is then interned.
	 */
	private static String decodeString(char[] chars)
	{
		int length = chars.length;

		for (int i = 0; length > i; ++i)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 30;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 10;
			}

			chars[i] = (char)(chars[i] ^ key);
		}

		return (new String(chars)).intern();
	}

	private static char[] decodeChars(String text)
	{
		char[] chars = text.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 10;
		}

		return chars;
	}
}
