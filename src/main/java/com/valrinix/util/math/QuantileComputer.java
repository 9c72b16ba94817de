/*
 * Lazily builds an interpolating percentile strategy for a QuantileFunction. The outer function's
 * bin yields quantiles at the shared percentile list, and the outer range supplies the lower and
 * upper limits. compute, the ResettableLazy hook, delegates to buildQuantiles.
 */
package com.valrinix.util.math;

import cern.colt.list.DoubleArrayList;
import com.valrinix.util.ResettableLazy;

class QuantileComputer extends ResettableLazy {
  final QuantileFunction outer;

  QuantileComputer(final QuantileFunction outer) {
    this.outer = outer;
  }

  protected InterpolatingPercentileStrategy buildQuantiles() {
    final DoubleArrayList quantileArray = QuantileFunction.getBin(outer).quantiles(QuantileFunction.getPercentiles());
    // Trimming makes elements() return an array exactly as long as the quantile count, with no
    // spare capacity.
    quantileArray.trimToSize();
    return new InterpolatingPercentileStrategy(quantileArray.elements(), QuantileFunction.getRangeOf(outer).getLowerValue(), QuantileFunction.getRangeOf(outer).getUpperValue());
  }

  @Override
  protected Object compute() {
    return buildQuantiles();
  }
}
