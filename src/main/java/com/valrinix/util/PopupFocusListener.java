/*
 * Keeps the combo box focusable only while its popup is open. Opening the popup gives the box
 * focus. Closing it removes focusability and sends focus back to the active window.
 */
package com.valrinix.util;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupFocusListener implements PopupMenuListener {
    final CompactComboBox menu;

    PopupFocusListener(CompactComboBox menu) {
      this.menu = menu;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      menu.setFocusable(true);
      menu.requestFocus();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      menu.setFocusable(false);

      // getActiveWindow may return null, so focus is requested only when there is an active
      // window.
      Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
      if (w != null) {
        w.requestFocus();
      }
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
      menu.setFocusable(false);
    }
  }
