/*
 * Forwards every action event to the dialog it was built with by calling that dialog's cancel
 * method.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher implements ActionListener {
  final LengthInputDialog owner;

  ActionDispatcher(LengthInputDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    owner.cancel();
  }

}
