/*
 * Forwards every action event it receives to KeyEntryPanel.showInfoFor, passing the panel given to
 * the constructor.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {

  final KeyEntryPanel owner;

  ActionDelegate(KeyEntryPanel owner) {
    this.owner = owner;
  }

  @Override  // java.awt.event.ActionListener
  public void actionPerformed(ActionEvent ae) {
    KeyEntryPanel.showInfoFor(owner);
  }
}
