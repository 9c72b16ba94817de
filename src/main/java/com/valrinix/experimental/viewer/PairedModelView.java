/*
 * LayoutPair over a trace view model whose bottom and top axis ranges are fixed at construction:
 * the first range argument becomes the bottom and the second becomes the top, and the getters
 * return them unchanged.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.LayoutPair;
import com.valrinix.experimental.viewer.model.TraceViewModel;

class PairedModelView
  extends LayoutPair {

  final AxisRangeModel primary;
  final AxisRangeModel secondary;

  final ScaledModelView outer;

  PairedModelView(ScaledModelView outer, TraceViewModel state, AxisRangeModel cbottom, AxisRangeModel ctop) {
    super(state);
    this.outer = outer;
    primary = cbottom;
    secondary = ctop;
  }

  @Override
  public AxisRangeModel getBottom() {
    return primary;
  }

  @Override
  public AxisRangeModel getTop() {
    return secondary;
  }
}
