package com.valrinix.earth.properties;

/**
 * Values shared by the results: the value a result gives where it holds no data.
 */
public final class Result4D {

    private Result4D() {
    }

    /** The value of a sample with no data, as {@link AbstractProperty}'s constant value is unless set. */
    public static double getDefault() {
        // NaN compares unequal to everything, itself included, so test for it with Double.isNaN.
        return Double.NaN;
    }
}
