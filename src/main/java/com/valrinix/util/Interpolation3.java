/*
 * Defines a one-argument double function type, with three shared instances built through subclass
 * factories at class initialization and with factories for a parameterized TabulatedExpKernel and
 * a NotFunction fallback.
 */
package com.valrinix.util;

public abstract class Interpolation3 {
    /**
     * These are assigned in declaration order during static initialization, so each factory runs
     * once per class load.
     */
    public static Interpolation3 DEFAULT = createDefault();
    public static Interpolation3 ALTERNATE = createAlternate();
    public static Interpolation3 FAST = createFast();
    /**
     * Nothing here sets it, so it starts as false.
     */
    public static boolean enabled;

    public abstract double apply(double x);

    public static Interpolation3 createDefault() {
        return BesselApproximation.createDefault();
    }

    public static Interpolation3 createAlternate() {
        return ExponentialDecay.createDefault();
    }

    public static Interpolation3 createFast() {
        return TabulatedExpKernel.createDefault();
    }

    public static Interpolation3 createWithParam(double param) {
        return new TabulatedExpKernel(param);
    }

    public static Interpolation3 createFallback() {
        return NotFunction.createDefault();
    }
}
