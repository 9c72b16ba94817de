/*
 * Wraps a double[][] so it can be compared and hashed by content. The constructor makes per-row
 * copies of the values passed through MathUtil.canonicalize and computes the hash once. equals and
 * hashCode use only those copies. The getters return the original arrays, so later changes made
 * through them do not change equality or the hash.
 */
package com.valrinix.util;

import com.valrinix.util.math.MathUtil;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class DoubleMatrix {

  private final double[][] values;
  private final double[][] rowCopies;
  private final int hash;

  public DoubleMatrix(double[][] values_) {
    this.values = values_;
    // A null matrix keeps rowCopies null and takes the hash of an empty builder.
    this.rowCopies = values_ == null ? null : new double[values_.length][];

    HashCodeBuilder hashBuilder = new HashCodeBuilder(-1308224113, -1512910831);
    for (int i = 0; values_ != null && i < values_.length; i++) {
      // Null rows stay null in the copy, so equals can require the same null pattern.
      rowCopies[i] = values_[i] == null ? null : new double[values_[i].length];
      if (values_[i] != null) {
        for (int j = 0; j < values_[i].length; j++) {
          rowCopies[i][j] = MathUtil.canonicalize(values_[i][j]);
          hashBuilder.append(rowCopies[i][j]);
        }
      }
    }
    hash = hashBuilder.toHashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof DoubleMatrix)) return false;
    DoubleMatrix other = (DoubleMatrix) obj;
    // Two null matrices are equal; a null and a non-null matrix are not.
    if (values == null && other.values == null) return true;
    if (values == null || other.values == null) return false;
    if (values.length != other.values.length) return false;
    for (int i = 0; i < values.length; i++) {
      // Rows must be both null or both non-null to match.
      if (rowCopies[i] == null && other.rowCopies[i] != null ||
          rowCopies[i] != null && other.rowCopies[i] == null) return false;
      if (rowCopies[i] != null) {
        if (rowCopies[i].length != other.rowCopies[i].length) return false;
        for (int j = 0; j < rowCopies[i].length; j++) {
          if (rowCopies[i][j] != other.rowCopies[i][j]) return false;
        }
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    return hash;
  }

  public double[][] getValues() {
    return values;
  }

  /**
   * These getters read the original array, so a null matrix throws NullPointerException here.
   */
  public double[] getRow(int i) {
    return values[i];
  }

  public double getValue(int i, int j) {
    return values[i][j];
  }

  public int getRowCount() {
    return values.length;
  }
}
