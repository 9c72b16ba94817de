/*
 * Access to a three-dimensional grid of doubles: per-axis sizes, single cell values and a full
 * nested array.
 */
package com.valrinix.util.math;

public interface GridFunction {
    int size(int dim);

    double valueAt(int x, int y, int z);

    double[][][] toArray();
}
