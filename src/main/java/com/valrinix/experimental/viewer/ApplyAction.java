/*
 * On each action event, reads the settings of the owning ConfigRowPanel and writes them into the
 * shared observable state, so every listener of that state sees the new settings.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyAction
  implements ActionListener {

  final ObservableValue state;
  final ConfigRowPanel owner;

  ApplyAction(ConfigRowPanel owner, ObservableValue state) {
    this.owner = owner;
    this.state = state;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    state.setValue(ConfigRowPanel.settingsOf(owner));
  }
}
