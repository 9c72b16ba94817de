package com.valrinix.skippy;

/**
 * Single-method interface that turns any object into a string.
 */
public interface Formatter2 {
  public String format(final Object value);
}
