package com.valrinix.util.math;

import java.util.Random;

/**
 * Base of the optimizers (simplex, secant): each finds the optimal arguments of an objective; also gives the seed of
 * the random numbers that fits start from, so that fits repeat.
 */
public abstract class Constants implements Optimizer {

    /** Seed of the random generators used by fitting, fixed so that a fit gives the same result each time. */
    private static final long RANDOM_SEED = 1L;

    /** Loop switches; their default (0) selects the full processing. */
    static int mode;
    static int breakFlag;

    /** Random numbers of this optimizer, from the fixed seed. */
    protected final Random random = new Random(RANDOM_SEED);

    /** The point the search starts from, if set. */
    protected double[] start;

    public void setStart(double[] point) {
        start = point.clone();
    }

    public static long randomSeed() {
        return RANDOM_SEED;
    }

    /** The optimal arguments of the objective, found to the given precision. */
    public abstract double[] optimize(Objective objective, double precision);

    /** Callers through Optimizer name optimize minimize. */
    public double[] minimize(Objective objective, double precision) {
        return optimize(objective, precision);
    }
}
