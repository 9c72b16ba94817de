/*
 * Swing action listener that stores the inverse of a toggle button's selection in the hidden flag
 * of its OptionEditor's model.
 */
package com.valrinix.experimental;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class CheckToggleListener implements ActionListener {
  final OptionEditor owner;

  CheckToggleListener(OptionEditor owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    AbstractButton button = (AbstractButton)e.getSource();
    boolean selected = button.isSelected();
    // Inverted, so a selected button clears the hidden flag and a cleared button sets it.
    OptionEditor.getModel( owner ).hiddenFlag.setValue(!selected);
  }
}
