/*
 * Relays every change event to the static AbstractViewModel.refresh for the model given at
 * construction, ignoring the event's contents.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerChangeListener implements ChangeListener {
  final AbstractViewModel owner;

  OwnerChangeListener(AbstractViewModel model) {
    owner = model;
  }


  @Override
  public void stateChanged(ChangeEvent event) {
    AbstractViewModel.refresh(owner);
  }
}
