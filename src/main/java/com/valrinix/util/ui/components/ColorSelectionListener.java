/*
 * Reacts to list selection events from a JList by resetting the owning BaselineComponent's
 * selection and then passing it the newly selected Color. Events still marked as adjusting, or
 * from a non-JList source, change nothing.
 */
package com.valrinix.util.ui.components;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ColorSelectionListener implements ListSelectionListener {

  final BaselineComponent owner;

  private ColorSelectionListener(BaselineComponent fromAnonymous) {
    this.owner = fromAnonymous;
  }

  @Override
  public void valueChanged(ListSelectionEvent listSelectionEvent) {
    if (!(listSelectionEvent.getValueIsAdjusting() ||
      !(listSelectionEvent.getSource() instanceof JList))) {
      owner.resetSelection();
      Color c = (Color)((JList)listSelectionEvent.getSource()).getSelectedValue();
      // A cleared list selection yields null, so the reset above still runs but no color is set.
      if ((c != null)) {
        owner.setSelectedColor(c);
      }
    }
  }

  /**
   * The second argument is not used; this only forwards to the private constructor.
   */
  ColorSelectionListener(BaselineComponent fromAnonymous, ColorPickAction fromAnonymous2) {
    this(fromAnonymous);
  }
}
