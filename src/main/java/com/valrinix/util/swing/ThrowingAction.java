package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Demo action that fails, to show how a failing dialog action is handled. */
final class ThrowingAction implements ActionListener {
  @Override
  public void actionPerformed(ActionEvent e) {
    // The message is the action command, so the handler can tell which action failed.
    throw new IllegalStateException(e.getActionCommand());
  }
}
