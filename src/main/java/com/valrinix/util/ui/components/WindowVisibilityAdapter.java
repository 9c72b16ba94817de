/*
 * Hides the owning AnchoredPopup when its window is deactivated or iconified, and shows it again
 * on activation or deiconifying. The hiddenByDeactivation flag records that this adapter did the
 * hiding, so a popup that was already hidden stays hidden.
 */
package com.valrinix.util.ui.components;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowVisibilityAdapter extends WindowAdapter {

  final AnchoredPopup owner;

  /**
   * Set only when this adapter hides a visible popup; cleared when it shows the popup again.
   */
  private boolean hiddenByDeactivation = false;

  private WindowVisibilityAdapter(AnchoredPopup popup) {
    super();
    this.owner = popup;
  }

  @Override
  public void windowActivated(WindowEvent arg0) {
    if (hiddenByDeactivation) {
      owner.setVisible(true);
      hiddenByDeactivation = false;
    }

  }

  @Override
  public void windowDeactivated(WindowEvent arg0) {
    if (owner.isVisible()) {
      hiddenByDeactivation = true;
      owner.setVisible(false);
    }
  }

  @Override
  public void windowDeiconified(WindowEvent arg0) {
    if (hiddenByDeactivation) {
      owner.setVisible(true);
      hiddenByDeactivation = false;
    }

  }

  @Override
  public void windowIconified(WindowEvent arg0) {
    if (owner.isVisible()) {
      hiddenByDeactivation = true;
      owner.setVisible(false);
    }
  }

  /**
   * The second argument is not used; this only forwards to the private constructor.
   */
  WindowVisibilityAdapter(AnchoredPopup popup, Placeholder fromAnonymous) {
    this(popup);
  }
}
