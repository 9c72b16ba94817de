package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.vector.VectorMath;
import fj.data.Array;

/**
 * A function which computes a weighted mean of 3D points.
 */
final class Vector3Centroider implements ArraySampler {

	public Point3D weightedCentroid3(final Array p, final double[] w) {
		double x = 0;
		double y = 0;
		double z = 0;
		double totalWeight = 0;
		for (int i = 0; i < w.length; i++) {
			Point3D value = (Point3D) p.get(i);
			if (value != null) {
				final double theWeight = w[i];
				x += value.getX() * theWeight;
				y += value.getY() * theWeight;
				z += value.getZ() * theWeight;
				totalWeight += theWeight;
			}
			if (WeightedMeans.debugFlag != 0) break;
		}
		// The 0.5 floor also keeps the division away from a zero total, e.g. (0,0,0) and (2,2,2),
		// each weighted 1, give (1,1,1).
		if (totalWeight >= 0.5) return new Point3D(x / totalWeight, y / totalWeight, z / totalWeight);
		return null;
	}

	public Point3D weightedCentroid3Float(final Array p, final float[] w) {
		return weightedCentroid3(p, VectorMath.toDoubles(w));
	}

	// ArraySampler

	@Override
	public Object sample(Array p, float[] w) {
		return weightedCentroid3Float(p, w);
	}

	@Override
	public Object sample(Array p, double[] w) {
		return weightedCentroid3(p, w);
	}

}
