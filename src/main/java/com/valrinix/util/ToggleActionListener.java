/*
 * Any action event hides the owning ErrorDialog through ErrorDialog.invokeHide.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {

  final ErrorDialog owner;

  ToggleActionListener(ErrorDialog _owner) {
    owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ErrorDialog.invokeHide(owner);
  }
}
