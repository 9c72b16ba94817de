/*
 * WeightSolver built from a value matrix: SeriesBuilder derives three arguments from the values,
 * reference set, reference index and ordering flag, using the row count, index size and function
 * count.
 */
package com.valrinix.util;

import java.util.List;

public class MatrixModel extends WeightSolver {

  public MatrixModel(DistanceMetric distance, List referenceSet, List<Object> functions,
      double values[][], List<int[]> referenceIndex, boolean ordered) {
    super(distance, referenceSet, functions, SeriesBuilder
        .build(values, referenceSet, referenceIndex, ordered), SeriesBuilder
        .add3(values.length, referenceIndex.size(), functions.size()), SeriesBuilder.addIn7(
        values.length, referenceIndex));
  }

}
