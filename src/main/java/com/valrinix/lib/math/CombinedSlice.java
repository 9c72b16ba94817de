/*
 * Adapts the double-based two-element mapping to floats: apply widens the first two elements, maps
 * them, and narrows the two results.
 */
package com.valrinix.lib.math;

public abstract class CombinedSlice {
    public abstract double[] applyDouble(double[] dArray);

    /**
     * Only fArray[0] and fArray[1] are read, so a shorter array throws and later elements are
     * ignored.
     */
    public float[] apply(float[] fArray) {
        double[] output = this.applyDouble(new double[]{fArray[0], fArray[1]});
        return new float[]{(float)output[0], (float)output[1]};
    }


}
