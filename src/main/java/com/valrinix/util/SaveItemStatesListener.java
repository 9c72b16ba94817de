/*
 * Calls saveItemStates on the panel for every action event it receives, such as a button press.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveItemStatesListener implements ActionListener {
  
  SaveItemStatesListener(ItemListPanel panel) {
    this.panel = panel;
  }
  
  final ItemListPanel panel;
  
  @Override
  public void actionPerformed(ActionEvent event) {
    panel.saveItemStates();
  }
}
