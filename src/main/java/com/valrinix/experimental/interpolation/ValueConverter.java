package com.valrinix.experimental.interpolation;

/**
 * Turns sample objects into numbers in a value domain.
 */
public interface ValueConverter extends NumberConverter
{
  /** The domain of the numbers given. */
  CurveProvider getDomain();

  /** The domain of the numbers given, as the volumes mapped through a converter read it. */
  default CurveProvider outputType() { return getDomain(); }
}
