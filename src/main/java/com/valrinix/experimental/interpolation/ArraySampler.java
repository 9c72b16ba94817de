/*
 * Combines an array of features into one value under double or float parameters.
 */
package com.valrinix.experimental.interpolation;

import fj.data.Array;

public interface ArraySampler {
	Object sample(Array features, double[] param);

	Object sample(Array features, float[] param);

}
