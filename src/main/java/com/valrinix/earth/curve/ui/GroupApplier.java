/*
 * A curve item for a track which, when visited, passes its curve to a CurveSelectionListener
 * through onCurveAdded.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Visitable;

public class GroupApplier extends AbstractCurveItem
{
  public GroupApplier(TrackModel group)
  {
    super(group);
  }

  public void applyTo(CurveSelectionListener listener) {
    listener.onCurveAdded(this.curve);
  }

  @Override
  public void visit(Visitable listener)
  {
    // The visitor must be a CurveSelectionListener, or the cast throws ClassCastException.
    applyTo((CurveSelectionListener)listener);
  }
}
