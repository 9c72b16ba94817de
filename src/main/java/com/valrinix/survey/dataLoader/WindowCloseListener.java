/*
 * Clears the loader frame's info dialog reference, setting it to null, when its window is closing.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
  final LoaderFrame owner;
  WindowCloseListener(LoaderFrame owner)
  {
    this.owner = owner;
  }
public void windowClosing(WindowEvent e) {
  LoaderFrame.setInfoDialog(this.owner, null);
}
}
