/*
 * Enables the owner panel exactly when its lock toggle is not selected. The toggle is read when
 * the action fires.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleEnabledAction extends AbstractAction {
  final ToolbarEditPanel owner;

  ToggleEnabledAction(ToolbarEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    owner.setEnabled(!owner.lockToggle.isSelected());
  }
}
