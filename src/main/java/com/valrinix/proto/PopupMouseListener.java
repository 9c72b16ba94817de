/*
 * Shows one fixed popup menu at the mouse position over whichever component raised the event. Both
 * press and release are checked because platforms differ in which of the two reports the popup
 * trigger.
 */
package com.valrinix.proto;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import com.valrinix.util.ui.components.ValueSource;

class PopupMouseListener extends MouseAdapter {
    final JPopupMenu popupMenu;
    final ValueSource owner;

    PopupMouseListener(ValueSource host, JPopupMenu menu) {

        this.owner = host;
        this.popupMenu = menu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        this.showPopupIfTriggered(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        this.showPopupIfTriggered(e);
    }

    private void showPopupIfTriggered(MouseEvent e) {
        // Ordinary clicks are ignored.
        if (!e.isPopupTrigger()) return;
        this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}
