/*
 * Opens the shared help browser on a fixed topic whenever the action fires.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.BrowserDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {
  final ProcessTab owner;
  /**
   * The same topic string is shown on every click; it is set once at construction.
   */
  final String topic;

  HelpActionListener(ProcessTab owner, String topic) {
    this.owner = owner;
    this.topic = topic;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The dialog comes from BrowserDialog.getInstance, so every click loads its content into that
    // returned dialog instead of a new window.
    BrowserDialog dialog = BrowserDialog.getInstance();
    dialog.setContent(this.topic);
    dialog.reveal();
  }
}
