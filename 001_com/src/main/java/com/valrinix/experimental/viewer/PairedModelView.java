package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.LayoutModel;
import com.valrinix.experimental.viewer.model.LayoutPair;
import com.valrinix.experimental.viewer.model.LayoutState;

class PairedModelView
  extends LayoutPair {

  final LayoutModel primary;
  final LayoutModel secondary;

  final ScaledModelView outer;

  PairedModelView(ScaledModelView outer, LayoutState state, LayoutModel cbottom, LayoutModel ctop) {
    super(state);
    this.outer = outer;
    primary = cbottom;
    secondary = ctop;
  }

  @Override
  public LayoutModel getBottom() {
    return primary;
  }

  @Override
  public LayoutModel getTop() {
    return secondary;
  }
}
