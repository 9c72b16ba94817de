package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The demo's button: passes the panel's value, in the project's unit, back into the panel. */
class UnitPanelActionListener implements ActionListener {
  final UnitValuePanel panel;

  UnitPanelActionListener(UnitValuePanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Passing the value back through the panel shows it again in the project's unit.
    panel.setValue(panel.getValue());
  }
}
