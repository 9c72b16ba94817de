/*
 * Mouse listener that shows the held popup menu at the pointer position over the clicked component
 * whenever a press or release is the platform's popup trigger.
 */
package com.valrinix.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMenuMouseListener extends MouseAdapter {
  final ErrorDialog dialog;
  final JPopupMenu popupMenu;
  PopupMenuMouseListener(ErrorDialog dialog, JPopupMenu popupMenu) {
    super();
    this.dialog = dialog;
    this.popupMenu = popupMenu;
  }
  @Override
  public void mousePressed(MouseEvent e) {
    showPopup(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    showPopup(e);
  }
  /**
   * Both press and release are checked because the platform decides which one is the popup
   * trigger; checking only one would miss the menu on some systems.
   */
  private void showPopup(MouseEvent e) {
    if (e.isPopupTrigger())
      popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }
}
