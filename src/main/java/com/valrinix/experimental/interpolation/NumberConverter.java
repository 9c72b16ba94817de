package com.valrinix.experimental.interpolation;

/**
 * Turns a sample object into a number.
 */
public interface NumberConverter
{
  float toFloat( Object value );

  double toDouble( Object value );
}
