/*
 * On each change event, while holding the lock on the owner's selectionList, it syncs the well
 * selections, updates the selections, refreshes the value names and schedules a refresh, in that
 * order.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UpdateListener
  implements ChangeListener {

  final CurveSet owner;

  UpdateListener(CurveSet owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent changeEvent) {

    // Holding the lock keeps other code that synchronizes on selectionList out until all four
    // steps finish.
    synchronized(owner.selectionList) {
      owner.syncWellSelections();
      owner.updateSelections();
      owner.refreshValueNames();
      owner.scheduleRefresh();
    }
  }
}
