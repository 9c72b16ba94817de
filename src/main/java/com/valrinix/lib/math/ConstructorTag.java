package com.valrinix.lib.math;

/**
 * Marker parameter type for the package-level constructor of
 * {@link NanSkippingMean}.
 *
 */
class ConstructorTag {

}
