/*
 * Refreshes a BoundTextArea each time the change source it is registered with fires a change.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {

  ModelChangeListener(BoundTextArea model){
    this.model = model;
  }
  final BoundTextArea model;

  @Override
  public void stateChanged(ChangeEvent e) {
    model.refresh();
  }
}
