/*
 * Makes a button fire one fixed ActionEvent, set at construction, on the wrapped listener each
 * time any action occurs.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder implements ActionListener {
  final ActionListener listener;
  final ActionEvent ae;

  ActionForwarder(ActionListener listener, ActionEvent ae) {
    this.listener = listener;
    this.ae = ae;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The incoming event is ignored and the prebuilt one is passed on instead.
    listener.actionPerformed(ae);
  }
}
