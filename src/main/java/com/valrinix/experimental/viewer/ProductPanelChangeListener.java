/*
 * Change listener that rebuilds the owning ProductPanel's form whenever a change event arrives,
 * whatever the event holds.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProductPanelChangeListener implements ChangeListener {
  final ProductPanel owner;

  ProductPanelChangeListener(ProductPanel productPanel) {
    this.owner = productPanel;
  }

  @Override
  public void stateChanged(ChangeEvent ev) {
    ProductPanel.accessRebuildForm(owner);
  }
}
