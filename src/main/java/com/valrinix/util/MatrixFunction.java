/*
 * Maps a vector of doubles to a two-dimensional array of doubles.
 */
package com.valrinix.util;

public abstract interface MatrixFunction
{
  public abstract double[][] computeMatrix(double[] paramArrayOfDouble);
}
