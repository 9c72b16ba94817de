package com.valrinix.util.ui;

/**
 * Represents an interface to convert a number (double) to a value that
 * can be represented in a byte.
 */
public interface DoubleToByteConverter
  {
  /**
   * Converts the given value to a byte representative value.
   * The conversion is up to concrete classes.
   */
  byte convert(double v);
  }
