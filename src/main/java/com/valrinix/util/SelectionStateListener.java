/*
 * Forwards every change event to SelectionSwitch.updateSelectionOf for the owner, ignoring the
 * event itself.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionStateListener implements ChangeListener {
  final SelectionSwitch owner;

  SelectionStateListener(SelectionSwitch _owner) {
    owner = _owner;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    SelectionSwitch.updateSelectionOf(owner);
  }
}
