package com.valrinix.process.function;

/**
 * A real function of a vector of values.
 */
public interface VectorFunction {
    /**
     * Implementations receive the caller's array itself.
     */
    double evaluate(double[] d);
}
