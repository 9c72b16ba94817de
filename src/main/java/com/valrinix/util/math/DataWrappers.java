package com.valrinix.util.math;

/**
 * Wrap basic arrays into more useful objects.
 */
public class DataWrappers {

    /**
     * Expose this array as {@link DoubleVector}.
     * @param doubles an existing array
     * @return a vector wrapping the array
     */
    public static DoubleVector wrap(double[] doubles) {
        return new DoubleArrayVector(doubles);
    }

    public static DoubleVector wrap(float[] floats) {
        return new FloatVector(floats);
    }

}
