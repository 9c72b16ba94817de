/*
 * Action listener that calls addNewRow on the owning TableEditorPanel each time its action fires.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
    ReloadListener(final TableEditorPanel table) {
    super();
    this.owner    = table;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.addNewRow();
  }
  
  final TableEditorPanel owner;
}
