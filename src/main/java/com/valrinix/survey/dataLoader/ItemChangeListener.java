/*
 * Rebuilds the owning header mapping panel's layout whenever an item it is attached to changes
 * state.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
  final HeaderMappingPanel owner;

  ItemChangeListener( final HeaderMappingPanel owner) {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    this.owner.rebuildLayout();
  }
}
