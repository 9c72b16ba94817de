package com.valrinix.experimental.seismic;

/**
 * The shared instance of {@link SeismicConstants} (its label, like the others of this package, is not in the tree).
 */
final class DecodedLabelB extends SeismicConstants
{
}
