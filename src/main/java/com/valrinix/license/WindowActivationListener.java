/*
 * Whenever the watched frame is activated, this brings the owner window to the front if the owner
 * is showing. The listener then removes itself from the frame, unless the owner is showing and
 * instanceCount is 0.
 */
package com.valrinix.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivationListener extends WindowAdapter {
  WindowActivationListener(FrameOpenAdapter paramFrameOpenAdapter) {
    outer = paramFrameOpenAdapter;
  }


  @Override
  public void windowActivated(WindowEvent ev) {
    if (outer.owner.isShowing()) {
      outer.owner.toFront();
      if (LicenseManager2.instanceCount == 0)
        return;
    }
    // Reached when the owner is not showing, or when instanceCount is not 0.
    outer.frame.removeWindowListener(this);
  }

  final FrameOpenAdapter outer;
}
