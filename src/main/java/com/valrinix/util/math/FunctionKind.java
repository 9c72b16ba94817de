package com.valrinix.util.math;

/**
 * The kind of function that {@link AbstractFittedFunction#create} fits to data.
 */
public enum FunctionKind {
    /** A straight line through (x, y) pairs. */
    POLYNOMIAL,
    /** A power law through positive (x, y) pairs. */
    REGRESSION,
    /** A polynomial surface through (x, y, z) triples. */
    POLY_INTERPOLATION;

    /** The names that the property models use. */
    public static final FunctionKind linear = POLYNOMIAL;
    public static final FunctionKind power = REGRESSION;
}
