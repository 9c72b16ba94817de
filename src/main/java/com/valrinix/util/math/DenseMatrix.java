package com.valrinix.util.math;

/**
 * {@link IndexedValues} backed by a two-dimensional array of
 * <code>double</code>s. This is a package-private class.
 *
 */
final class DenseMatrix implements IndexedValues {
  final double[][] data;

  DenseMatrix(double[][] data) {
    this.data = data;
  }

  /**
   * @see IndexedValues#get(int, int)
   */
  @Override
  public double get(int row, int col) {
    return data[row][col];
  }

  @Override
  public int size( int dim ) {
    return this.data == null
        ? 0
        : dim == 0
            ? this.data.length
            : this.data.length == 0
                ? 0
                : this.data[ 0 ].length;
  }
}
