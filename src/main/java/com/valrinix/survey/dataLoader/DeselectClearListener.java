/*
 * Clears the owner's value label when an item is deselected; a deselection stops there unless
 * LoaderFrame.testMode is set, while a selection goes straight on to validateAndRefresh().
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DeselectClearListener implements ItemListener {
  final HeaderChooserPanel owner;
  DeselectClearListener(HeaderChooserPanel owner) {
    this.owner = owner;
  }
public void itemStateChanged(ItemEvent e) {
  if (e.getStateChange() == ItemEvent.DESELECTED) {
    HeaderChooserPanel.getValueLabel(owner).setText("");
    if (!LoaderFrame.testMode) return;
  }
  owner.validateAndRefresh();
}
}
