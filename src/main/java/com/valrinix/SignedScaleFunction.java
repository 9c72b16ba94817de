/*
 * Shifts a Grid2D by wrapping it in an OffsetSeries whose offset is the given amount, negated when
 * the function was built with positive false; f casts and delegates.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.OffsetSeries;

import fj.F2;

final class SignedScaleFunction implements F2 {
  final boolean positive;

  SignedScaleFunction(boolean flag) {
    positive = flag;
  }

  public Grid2D scale(Grid2D grid, Float scale) {
    // A zero amount yields null instead of a wrapper.
    if (scale.floatValue() == 0.0F) {
      return null;
    } else {
      return new OffsetSeries(grid, positive ? (double) scale.floatValue() : (double) (-scale.floatValue()));
    }
  }

  @Override
  public Object f(Object o, Object o1) {
    return scale((Grid2D) o, (Float) o1);
  }
}
