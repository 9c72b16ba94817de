/*
 * Mouse listener that shows the given popup menu at the pointer over the given panel when a press
 * or release is the platform's popup trigger.
 */
package com.valrinix.log.ui.fluid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

class PopupTriggerAdapter extends MouseAdapter {
    final TrackScalePanel scalePanel;
    JPanel panel;
    JPopupMenu popupMenu;

    public PopupTriggerAdapter(final TrackScalePanel scalePanel, JPanel panel,
                               JPopupMenu popupMenu) {
        this.scalePanel = scalePanel;

        this.panel = panel;
        this.popupMenu = popupMenu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        this.showPopupIfTriggered(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        this.showPopupIfTriggered(e);
    }

    /**
     * Both press and release call this, because platforms differ on which of the two events
     * reports isPopupTrigger; the menu opens at the event's panel coordinates.
     */
    private void showPopupIfTriggered(MouseEvent e) {
        if (e.isPopupTrigger()) {
            this.popupMenu.show(this.panel, e.getX(), e.getY());
        }
    }
}
