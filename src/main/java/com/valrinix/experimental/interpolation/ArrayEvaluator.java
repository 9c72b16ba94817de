/*
 * Lets subclasses implement only float-weight sampling: double weights are converted with
 * VectorMath.toFloats and sent to the float[] overload of sample.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.vector.VectorMath;

import fj.data.Array;

public abstract class ArrayEvaluator implements ArraySampler {

    @Override
    public Object sample(Array source, double[] weights) {
        return sample(source, VectorMath.toFloats(weights));
    }
}
