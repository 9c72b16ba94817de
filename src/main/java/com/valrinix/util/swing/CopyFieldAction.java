package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/** Copies the whole text of the field to the clipboard. */
final class CopyFieldAction implements ActionListener {
  final JTextField target;

  CopyFieldAction(JTextField target) {
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // copy() takes only the selection, so everything is selected first. The selection is left in
    // place afterwards.
    target.selectAll();
    target.copy();
  }
}
