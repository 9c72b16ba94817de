package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/**
 * Function that scales each trace it is applied to.
 */
class TraceScaler implements F {
  final MultiLineFunction source;

  TraceScaler(MultiLineFunction source) {
    this.source = source;
  }

  /**
   * Scale a single trace.
   */
  public Grid2D scaleTrace(Grid2D original) {
    return ArrayOperations.scale(original);
  }

  @Override
  public Object f(Object o) {
    return scaleTrace((Grid2D) o);
  }
}
