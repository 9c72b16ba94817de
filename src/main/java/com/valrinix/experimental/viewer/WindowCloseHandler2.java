/*
 * Closes the settings dialog through its closeDialog method when the window reports that it is
 * closing.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler2
        extends WindowAdapter
  {

  final SettingsDialog target;

  WindowCloseHandler2(SettingsDialog target)
    {

    this.target = target;
    }

  @Override
  public void windowClosing(WindowEvent event)
    {
    this.target.closeDialog();
    }
  }
