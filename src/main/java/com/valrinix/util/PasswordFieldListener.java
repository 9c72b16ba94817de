/*
 * Copies the whole password text into an observable value through setValueNotify on every insert,
 * remove or attribute change in the field's document. Each event builds a new String from the char
 * array getPassword returns.
 */
package com.valrinix.util;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Helper to update on every change in a password field (which has a different interface)
 */
final class PasswordFieldListener implements DocumentListener {

  PasswordFieldListener(ObservableValue value, JPasswordField field) {
    this.value = value;
    this.field = field;
  }

  final ObservableValue value;
  
  final JPasswordField field;

  @Override
  public void insertUpdate(DocumentEvent event) { value.setValueNotify(new String(field.getPassword())); }

  @Override
  public void removeUpdate(DocumentEvent event) { value.setValueNotify(new String(field.getPassword())); }

  @Override
  public void changedUpdate(DocumentEvent event) { value.setValueNotify(new String(field.getPassword())); }
}
