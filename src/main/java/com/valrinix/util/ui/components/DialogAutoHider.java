package com.valrinix.util.ui.components;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The popup's window listener under Windows: the popup hides while its window is iconified and returns with it. */
class DialogAutoHider extends WindowAdapter {

  final AnchoredPopup owner;

  private boolean hiddenByIconify = false;

  DialogAutoHider(AnchoredPopup popup, Placeholder fromAnonymous) {
    this.owner = popup;
  }

  @Override
  public void windowIconified(WindowEvent e) {
    if (owner.isVisible()) {
      // Only a popup this listener hid comes back on deiconify; one that was already closed stays
      // closed.
      hiddenByIconify = true;
      owner.setVisible(false);
    }
  }

  @Override
  public void windowDeiconified(WindowEvent e) {
    if (hiddenByIconify) {
      owner.setVisible(true);
      hiddenByIconify = false;
    }
  }
}
