package com.valrinix.util;

import com.valrinix.util.math.MathUtil;

import java.util.Arrays;

import org.apache.commons.lang.builder.HashCodeBuilder;

/** Represents a key that can be created out of doubles.
 * Uses {@link MathUtil#canonicalize(double)} to create more robust keys */
public class DoubleArrayKey {
  private final double[] values;
  private final double[] normalized;
  private final int hash;

  public DoubleArrayKey(double[] values) {
    this.values = values;
    normalized = values == null ? null : new double[values.length];
    final HashCodeBuilder hcb = new HashCodeBuilder(-1308224113, -1512910831);
    for (int i = 0; i < normalized.length; i++) {
      normalized[i] = MathUtil.canonicalize(values[i]);
      hcb.append(normalized[i]);
    }
    hash = hcb.toHashCode();
  }

  @Override
  public boolean equals(Object o) {
    //If double values are numerically equal, then the doubles are equal
    //-0.0 and 0.0 are numerically equal
    if (o == this) return true;
    if (!(o instanceof DoubleArrayKey)) return false;
    final DoubleArrayKey x = (DoubleArrayKey) o;
    if (values.length != x.values.length) return false;
    for (int i = 0; i < values.length; i++) {
      if (normalized[i] != x.normalized[i]) return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return hash;
  }

  public double[] getValues() {
    return values;
  }

  public double getValue(final int i) {
    return values[i];
  }

  public int size() {
    return values.length;
  }

  @Override
  public String toString( ) {
	  return Arrays.toString( normalized );
  }
}
