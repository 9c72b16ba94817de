/*
 * Turns every property change into a call on a wrapped action listener. It always passes the same
 * ActionEvent given at construction, so the property name and the old and new values are dropped.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ActionPropertyForwarder implements PropertyChangeListener {
  final ActionListener listener;
  final ActionEvent ae;

  ActionPropertyForwarder(ActionListener listener, ActionEvent ae) {
    this.listener = listener;
    this.ae = ae;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    listener.actionPerformed(ae);
  }
}
