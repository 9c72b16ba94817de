package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * The correlation of a model trace t with the reference trace m rotated by a phase (degrees), from the sums
 * TraceMatch.compareWithSpectrum gathers: m rotated by p is m cos p + q sin p, q the quadrature of m
 * (which is orthogonal to m, so the sum of m q drops out).
 */
final class TraceCorrelationFunction implements F {
    final double stt, smm, sqq, stm, stq, st, sm, sq;
    final int n;

    TraceCorrelationFunction(double stt, double smm, double sqq, double stm, double stq, double st, double sm, double sq, int n) {
        this.stt = stt; this.smm = smm; this.sqq = sqq; this.stm = stm; this.stq = stq;
        this.st = st; this.sm = sm; this.sq = sq; this.n = n;
    }

    public Float correlationAt(Number phase) {
        double p = Math.toRadians(phase.doubleValue()), c = Math.cos(p), s = Math.sin(p);
        // These are the sums of the rotated trace r, with the sum of m q left out. For example,
        // phase 90 gives c 0 and s 1, so r is q and the sums become sq, sqq and stq.
        double sr = c * sm + s * sq, srr = c * c * smm + s * s * sqq, str = c * stm + s * stq;
        // The product of n times each trace's spread is zero when either trace is constant. That
        // case gives NaN instead of a division by zero.
        double d = (n * stt - st * st) * (n * srr - sr * sr);
        return (float) (d > 0 ? (n * str - st * sr) / Math.sqrt(d) : Double.NaN);
    }

    @Override
    public Object f(Object phase) {
        return correlationAt((Number) phase);
    }
}
