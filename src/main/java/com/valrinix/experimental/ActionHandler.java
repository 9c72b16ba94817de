/*
 * Forwards every action event to SelectionDialog.applyFrom for the dialog given at construction,
 * without reading the event.
 */
package com.valrinix.experimental;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {
  final SelectionDialog owner;

  ActionHandler(SelectionDialog selectionDialog) {
    owner = selectionDialog;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    SelectionDialog.applyFrom(owner);
  }

}
