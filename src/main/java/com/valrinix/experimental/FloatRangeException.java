/*
 * Checked exception carrying a float value; code outside this class needs a ConstructorToken to
 * construct it.
 */
package com.valrinix.experimental;

public class FloatRangeException extends Exception {
  public final float value;

  private FloatRangeException(float value) {
    this.value = value;
  }

  FloatRangeException(float value, ConstructorToken token) {
    this(value);
  }
}
