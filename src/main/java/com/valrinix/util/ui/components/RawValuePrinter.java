/*
 * On each action, prints the owner's raw number and selected unit to standard output, separated by
 * a space. A null selected unit throws NullPointerException.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RawValuePrinter implements ActionListener {
  final UnitValuePanel owner;

  RawValuePrinter(UnitValuePanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    double d = owner.getRawValue();
    Object o = owner.getSelectedUnit();
    System.out.println(d + " " + o.toString());
  }
}
