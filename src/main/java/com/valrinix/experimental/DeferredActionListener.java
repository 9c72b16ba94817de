/*
 * Handles each action event by queuing a new RefreshTask, given this listener, to run later on the
 * Swing event thread rather than right away.
 */
package com.valrinix.experimental;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DeferredActionListener implements ActionListener {
  final CrossplotPanel owner;

  DeferredActionListener(CrossplotPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    SwingUtilities.invokeLater(new RefreshTask(this));
  }
}
