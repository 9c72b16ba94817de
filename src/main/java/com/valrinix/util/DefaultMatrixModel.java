/*
 * Convenience constructors for MatrixModel that pass an empty reference index list and the
 * unordered flag. The second builds the distance metric from interpolation, comparator and matrix
 * through SeriesBuilder.factorySystem, then delegates to the first.
 */
package com.valrinix.util;

import com.valrinix.lib.math.Matrix;

import java.util.ArrayList;
import java.util.List;

public class DefaultMatrixModel extends MatrixModel {

  public DefaultMatrixModel(DistanceMetric distance, List referenceSet,
      List<Object> functions, double[][] values) {
    super(distance, referenceSet, functions, values, new ArrayList<int[]>(1), false);
  }

  public DefaultMatrixModel(final Interpolation3 interpolation, final Comparator2 comparator,
      final Matrix matrix, final List referenceSet,
      final List<Object> functions, final double[][] values) {
    this(SeriesBuilder.factorySystem(interpolation, comparator, matrix), referenceSet, functions,
        values);
  }
}
