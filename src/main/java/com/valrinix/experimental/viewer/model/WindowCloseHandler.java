package com.valrinix.experimental.viewer.model;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
  /** The amplitude range the auto-scaled section views (AutoScaleModel) share and widen as data come in. */
  static final AxisRangeModel DEFAULT = new AxisRangeModel();
  final LengthInputDialog owner;

  WindowCloseHandler(LengthInputDialog owner) {
    this.owner = owner;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    owner.confirm();
  }
}
