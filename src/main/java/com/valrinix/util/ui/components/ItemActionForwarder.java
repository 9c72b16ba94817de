/*
 * Calls a wrapped action listener with one fixed ActionEvent on every item state change. Both
 * SELECTED and DESELECTED trigger it, so one selection change can notify it twice.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemActionForwarder implements ItemListener {
  final ActionListener listener;
  final ActionEvent ae;

  ItemActionForwarder(ActionListener listener, ActionEvent ae) {
    this.listener = listener;
    this.ae = ae;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    listener.actionPerformed(ae);
  }
}
