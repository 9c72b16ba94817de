/*
 * Keeps a product menu item and its undo-manager entry labelled with the source's current name.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.AbstractWindowView;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TextSyncListener implements ChangeListener {
  final ProductMenuItem owner;

  TextSyncListener(ProductMenuItem productMenuItem) {
    this.owner = productMenuItem;
  }

  @Override
  public void stateChanged(ChangeEvent ev) {
    // The old text is read before setText, because it is the key that finds the entry to relabel.
    String itemKey = owner.getText();
    String itemLabel = owner.source.getName();
    AbstractWindowView entry = InsightApplication.accessUndoManager(owner.application)
        .findItem(itemKey);
    if (entry != null) {
      entry.setLabel(itemLabel);
    }
    owner.setText(itemLabel);
  }
}
