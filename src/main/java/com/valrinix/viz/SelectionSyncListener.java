/*
 * When sync is enabled on the owner's name state, each change copies the owner's output-node range
 * into the global selection. The copy happens only if that range is non-null, non-empty and valid;
 * otherwise the global selection is left untouched.
 */
package com.valrinix.viz;

import com.valrinix.util.Range2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionSyncListener implements ChangeListener {
  final ChartDataset owner;

  SelectionSyncListener(ChartDataset owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    if ((Boolean) owner.nameState.syncEnabled.getValue()) {
      // Push the local selection to the global selection
      Range2 select = (Range2) owner.outputNode.getValue();
      if (select != null && !select.isEmpty() && select.isValid()) {
        owner.nameState.globalSelection.setValue(select);
      }
    }
  }
}
