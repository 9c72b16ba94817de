package com.valrinix.experimental.seismic;

/**
 * The shared instance of {@link GenericUnits}.
 */
final class DefaultGenericUnits extends GenericUnits
{
}
