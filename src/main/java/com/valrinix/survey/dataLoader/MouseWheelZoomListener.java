/*
 * Steps the owner's byte position spinner with the mouse wheel. Each notch moves the value by the
 * spinner range's absolute step, rounded to whole units. A move that would leave the range is
 * ignored rather than clamped.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.math.DoubleRange;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class MouseWheelZoomListener implements MouseWheelListener {
  final HeaderChooserPanel owner;
  MouseWheelZoomListener(HeaderChooserPanel owner) {
    this.owner = owner;
  }

  public void mouseWheelMoved(MouseWheelEvent e) {
    DoubleRange rng = HeaderChooserPanel.getBytePositionSpinner(owner).getRange();
    final double step = rng.absStep();
    // E.g. a step of 4 and a wheel rotation of -2 give a move of -8.
    int move = (int)Math.round(step * (double)e.getWheelRotation());

    int value =  HeaderChooserPanel.getBytePositionSpinner(owner).getInt();
    value += move;

    if (value < rng.getMin() || value > rng.getMax()) {
      return;
    }

    HeaderChooserPanel.getBytePositionSpinner(owner).setValue(value);
    // Validation and refresh run only after a move has been accepted.
    this.owner.validateAndRefresh();
  }
}
