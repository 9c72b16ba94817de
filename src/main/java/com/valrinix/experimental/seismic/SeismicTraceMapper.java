package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.TraceData;

import fj.F;

/**
 * Maps traces to evaluables using the alternate style of the randomise action.
 */
class SeismicTraceMapper implements F {
  final MultiLineFunction source;

  SeismicTraceMapper(MultiLineFunction source) {
    this.source = source;
  }

  /**
   * Map a single trace to an evaluable.
   */
  public Evaluable mapTrace(TraceData input) {
    return RandomizeAction.alternateStyle.toFunction(input);
  }

  @Override
  public Object f(Object o) {
    return mapTrace((TraceData) o);
  }
}
