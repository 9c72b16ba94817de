/*
 * Change listener that copies the service's selected index pair into two index models. Nothing
 * happens while the owner's visibleFlag is false or no indexes are selected.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.IceBridge;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class IndexUpdateListener implements ChangeListener {
  final DisplaySettings2 owner;

  IndexUpdateListener(final DisplaySettings2 owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(final ChangeEvent event) {
    if (!((Boolean) this.owner.visibleFlag.getValue()).booleanValue()) {
      return;
    }
    final int[] indexes = (int[]) IceBridge.getService().selectedIndexes.getValue();
    if (indexes == null) {
      return;
    }

    // Only the first two entries are read, so the selection array must hold at least two values or
    // an ArrayIndexOutOfBoundsException follows; later entries are ignored.
    DisplaySettings2.getContext(owner).firstIndexModel().setIndex(indexes[0]);
    DisplaySettings2.getContext(owner).secondIndexModel().setIndex(indexes[1]);
  }
}
