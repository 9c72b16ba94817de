/*
 * On every change event, passes the owner's current selected colour from its actions to
 * setRowFromObject, so the edited row follows the swatch selection.
 */
package com.valrinix.util.ui.components;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SwatchChangeListener implements ChangeListener {

  final TableEditorPanel owner;


  SwatchChangeListener(final TableEditorPanel owner) {
    this.owner = owner;
    
  }


  @Override
  public void stateChanged(final ChangeEvent e) {
    owner.setRowFromObject(owner.actions.getSelectedColor());
  }
}
