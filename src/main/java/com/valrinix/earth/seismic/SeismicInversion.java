package com.valrinix.earth.seismic;

/**
 * The S-wave term of an inversion under one weight for all its angles (none: unweighted), as
 * {@link ExecutionFlags} builds it from the norm of its mask.
 */
public class SeismicInversion extends SWaveTerm {

    public SeismicInversion(Double weight, int samples, boolean[] flags, double[] angles, double[][] kernels,
            double[][] ranges, double[] scales, double[][] targets) {
        // Passes null for extra.
        this(weight, samples, flags, angles, kernels, ranges, scales, targets, null);
    }

    public SeismicInversion(Double weight, int samples, boolean[] flags, double[] angles, double[][] kernels,
            double[][] ranges, double[] scales, double[][] targets, double[] extra) {
        // A null weight passes a null array, meaning unweighted. Otherwise a one-element array
        // applies the same weight to every angle.
        super(weight == null ? null : new double[] {weight.doubleValue()}, samples, flags, angles, kernels, ranges,
                scales, targets, extra);
    }
}
