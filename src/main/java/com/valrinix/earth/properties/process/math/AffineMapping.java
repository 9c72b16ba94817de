/*
 * Maps values linearly between two scales, each given by an origin and a span, and inverse undoes
 * forward whenever both spans are non-zero.
 */
package com.valrinix.earth.properties.process.math;

final class AffineMapping extends LinearMapping {

    AffineMapping(double sourceFrom, double sourceRange, double targetFrom, double targetRange) {
        super();
        this.sourceOrigin = sourceFrom;
        this.sourceSpan = sourceRange;
        this.targetOrigin = targetFrom;
        this.targetSpan = targetRange;
    }

    @Override
    public double forward(double value) {
        // With source origin 0 and span 10 and target origin 100 and span 50, value 4 gives frac
        // 0.4 and result 120, and inverse(120) gives back 4; a zero span yields infinite or NaN
        // results.
        double frac = (value - sourceOrigin) / (sourceSpan);
        return targetOrigin + frac * targetSpan;
    }

    @Override
    public double inverse(double fracValue) {
        double frac = (fracValue - targetOrigin) / targetSpan;
        return sourceOrigin + frac * sourceSpan;
    }

    final double targetSpan;

    final double targetOrigin;

    final double sourceSpan;

    final double sourceOrigin;

}
