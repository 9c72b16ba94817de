/*
 * Applies the quantity selection of its CrossplotPanel when a list selection changes.
 */
package com.valrinix.experimental;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
  final CrossplotPanel owner;

  ListSelectionHandler(CrossplotPanel crossplotPanel) {
    owner = crossplotPanel;
  }

  @Override
  public void valueChanged(ListSelectionEvent evt) {
    // Skips the intermediate events fired while the selection is still being dragged or extended,
    // so the selection is applied once it settles.
    if (!evt.getValueIsAdjusting()) {
      CrossplotPanel.invokeApplyQuantitySelection(owner);
    }

  }
}
