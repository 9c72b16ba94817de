/*
 * Computes an integer count from an axis range whenever the given change sources change.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class CountComputation extends ActionBase {
  final AxisRangeModel range;

  CountComputation(AxisRangeModel range, ChangeSource[] depends) {
    super(depends);
    this.range = range;
  }

  /**
   * Truncates toward zero: offset 10, scaled min 2 and scale 3 give (10 - 2) / 3 = 2.
   */
  protected Integer computeCount() {
    return (int) ((range.getOffset() - range.getScaledMin()) / range.getScale());
  }

  @Override
  protected Object compute() {
    return computeCount();
  }
}
