/*
 * Forwards each file-set notification to a wrapped action listener as the fixed ActionEvent given
 * at construction. The chosen path is not passed on.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ui.FileSetListener2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileSetActionForwarder implements FileSetListener2 {
  final ActionListener listener;
  final ActionEvent ae;

  FileSetActionForwarder(ActionListener listener, ActionEvent ae) {
    this.listener = listener;
    this.ae = ae;
  }

  @Override
  public void fileSet(String path) {
    listener.actionPerformed(ae);
  }
}
