/*
 * Change listener that responds to any state change by having the owning point-series layer
 * recompute its bounds.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshChangeListener3 implements ChangeListener
{
  final PointSeriesLayer owner;

  RefreshChangeListener3(PointSeriesLayer owner)
  {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent console)
  {
    owner.refreshBounds();
  }
}
