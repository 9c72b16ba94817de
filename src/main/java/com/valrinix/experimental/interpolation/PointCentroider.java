/*
 * Computes the weighted mean of the Point2D elements of an array, skipping null elements and their
 * weights. It returns null when the weights that were used sum to less than 0.5. The two sample
 * overloads pick the float or double version by the weight array's type.
 */
package com.valrinix.experimental.interpolation;

import fj.data.Array;

import java.awt.geom.Point2D;

/**
 * A function which computes a weighted mean.
 */
final class PointCentroider implements ArraySampler {

	public Point2D weightedCentroid(final Array p, final double[] w) {
		double x = 0;
		double y = 0;
		double totalWeight = 0;
		// The weight array sets the length, so p needs at least w.length elements; e.g. (0,0) and
		// (2,4), each weighted 1, give (1,2).
		for (int i = 0; i < w.length; i++) {
			Point2D value = (Point2D)p.get(i);
			if (value != null) {
				double theWeight = w[i];
				x += value.getX() * theWeight;
				y += value.getY() * theWeight;
				totalWeight += theWeight;
			}
			if (WeightedMeans.debugFlag != 0) break;
		}
		// The 0.5 floor also keeps the division away from a zero total, e.g. weights summing to
		// 0.4 yield null.
		if (totalWeight >= 0.5) return new Point2D.Double(x / totalWeight, y / totalWeight);
		return null;
	}

	public Point2D weightedCentroidFloat(final Array p, final float[] w) {
		float x = 0;
		float y = 0;
		float totalWeight = 0;
		for (int i = 0; i < w.length; i++) {
			Point2D value = (Point2D)p.get(i);
			if (value != null) {
				final double theWeight = w[i];
				// Products are computed in double, and the compound assignment narrows each sum
				// back to float.
				x += value.getX() * theWeight;
				y += value.getY() * theWeight;
				totalWeight += theWeight;
			}
			if (WeightedMeans.debugFlag != 0) break;
		}
		if (totalWeight >= 0.5) return new Point2D.Float(x / totalWeight, y / totalWeight);
		return null;
	}

	// ArraySampler

	@Override
	public Object sample(Array p, float[] weights) {
		return weightedCentroidFloat(p, weights);
	}

	@Override
	public Object sample(Array p, double[] weights) {
		return weightedCentroid(p, weights);
	}

}
