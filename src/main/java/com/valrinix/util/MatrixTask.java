/*
 * Callable that computes a RangeKey for one series of a SeriesAnnotator, so the series can be
 * handled as a task on an executor.
 */
package com.valrinix.util;

import com.valrinix.util.math.CovarianceEllipse;

import java.util.concurrent.Callable;

class MatrixTask implements Callable {
  final Comparable key;
  final int index;
  final SeriesAnnotator annotator;

  MatrixTask(SeriesAnnotator annotator, int index, Comparable key) {
    this.annotator = annotator;
    this.index = index;
    this.key = key;

  }
  /**
   * An ellipse is built only when the data has at least two rows and the first row has at least
   * two entries; a one-row array gives a RangeKey with a null matrix.
   */
  public RangeKey compute() throws Exception {
    double[][] seriesData = SeriesAnnotator.seriesDataFor(annotator, index);
    CovarianceEllipse matrix = null;
    if (seriesData.length >= 2 && seriesData[0].length >= 2) {
      matrix = CovarianceEllipse.fromArray(seriesData);
    }
    RangeKey result = new RangeKey(annotator, key, matrix);
    return result;
  }

  @Override
  public Object call() throws Exception {
    return compute();
  }
}
