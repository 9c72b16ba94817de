/*
 * Clamps a Grid2D to a Range2 by narrowing the range's min and max to float and passing them to
 * PointType.clampSample; f casts its two arguments and delegates to applyRange.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;

import fj.F2;

class SampleRangeFunction implements F2 {
  final GridFilterFunction rangeSource;

  SampleRangeFunction(GridFilterFunction gridfilterfunction) {
    rangeSource = gridfilterfunction;
  }

  public Grid2D applyRange(Grid2D obj, Range2 trange) {
    return PointType.clampSample(obj, (float) trange.getMin(), (float) trange.getMax());
  }

  @Override
  public Object f(Object o, Object o1) {
    return applyRange((Grid2D) o, (Range2) o1);
  }
}
