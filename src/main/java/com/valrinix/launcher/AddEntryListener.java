/*
 * Forwards a button action to the window's controller, which adds the selected entry's priority to
 * the delay list.
 */
package com.valrinix.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddEntryListener
  implements ActionListener
{
  final LauncherWindow owner;
  
  AddEntryListener(LauncherWindow launcherWindow)
  {
    owner = launcherWindow;
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    LauncherWindow.getController(owner).addEntry();
  }
}
