/*
 * A raw three-argument function that compares two sampled grids over a range through
 * TraceMatch.compare, using two flags fixed when it is constructed.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;

import fj.F3;

/**
 * Combines two sampled grids over a range, using two flags.
 */
final class SampleMergeFunction implements F3 {
  final boolean secondaryFlag;
  final boolean primaryFlag;

  /**
   * The first argument becomes primaryFlag and the second becomes secondaryFlag, and compare
   * receives them in that order after the range.
   */
  SampleMergeFunction(final boolean first, final boolean second) {
    primaryFlag = first;
    secondaryFlag = second;
  }

  public TraceMatch merge(final Grid2D first, final Grid2D second, final Range2 range) {
    final TraceMatch trace;

    trace = TraceMatch.compare(first, second, range, this.primaryFlag, this.secondaryFlag);
    return trace;
  }

  @Override
  public Object f(Object o, Object o1, Object o2) {
    // The untyped arguments are cast in order to Grid2D, Grid2D and Range2, so a wrong type or
    // order throws ClassCastException.
    return merge((Grid2D) o, (Grid2D) o1, (Range2) o2);
  }
}/* class SampleMergeFunction */
