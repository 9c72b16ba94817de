/*
 * Hides the window's help frame when the action fires. The null check covers the case where
 * LaunchController.showOutput has not yet built the frame.
 */
package com.valrinix.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener
  implements ActionListener
{
  final LauncherWindow owner;
  

  HideDialogListener(LauncherWindow launcherWindow)
  {
    owner = launcherWindow;
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    if (LauncherWindow.getHelpFrame(owner) != null) LauncherWindow.getHelpFrame(owner).setVisible(false);
  }
}
