/*
 * Forwards a button action to the window's controller, which applies the combo box's chosen delay
 * to the selected entry.
 */
package com.valrinix.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplySelectionListener
  implements ActionListener
{
  final LauncherWindow owner;
  
  ApplySelectionListener(LauncherWindow launcherWindow)
  {
    owner = launcherWindow;
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    LauncherWindow.getController(owner).applySelection();
  }
}
