package com.valrinix.util.math;

/** Finds the arguments at which an objective function reaches its optimum. */
public interface Optimizer {

    /** The optimal arguments, found to the given precision. */
    double[] minimize(Objective objective, double precision);
}
