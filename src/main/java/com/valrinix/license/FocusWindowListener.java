/*
 * Added to the frame by FrameWindowAdapter once the dialog opens. Each time the frame activates,
 * the listener brings the dialog to the front if it is still showing. It stays registered only
 * while the dialog is showing and LicenseManager2.instanceCount is zero; otherwise it removes
 * itself.
 */
package com.valrinix.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusWindowListener extends WindowAdapter {

  final FrameWindowAdapter owner;

  FocusWindowListener(FrameWindowAdapter owner) {
    this.owner = owner;
  }

  @Override  // java.awt.event.WindowAdapter
  public void windowActivated(WindowEvent e) {
    if (owner.owner.isShowing()) {
      owner.owner.toFront();
      if (LicenseManager2.instanceCount == 0) {
        return;
      }
    }
    owner.frame.removeWindowListener(this);
  }
}
