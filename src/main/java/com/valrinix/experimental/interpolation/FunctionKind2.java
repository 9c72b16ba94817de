package com.valrinix.experimental.interpolation;

/**
 * A function of sampled values, as the factories that build none of them declare it.
 */
public interface FunctionKind2 extends NullableRealFunction {
}
