/*
 * On any change event, copies the current value of getTypeX(owner) into getSelectedX(owner),
 * keeping that selection in step with it.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeForwarder
  implements ChangeListener {

  final DisplaySettingsPanel owner;

  ModelChangeForwarder(DisplaySettingsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    DisplaySettingsPanel.getSelectedX(owner).setValue(DisplaySettingsPanel.getTypeX(owner).getValue());
  }
}
