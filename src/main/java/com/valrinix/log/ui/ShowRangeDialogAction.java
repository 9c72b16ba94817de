/*
 * Popup-menu action that opens the pane's range dialog. It creates the dialog once and caches it
 * on the pane, refreshes the dialog's fields from the current range on every opening, and then
 * hides the popup.
 */
package com.valrinix.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class ShowRangeDialogAction implements ActionListener {
    final JPopupMenu popupMenu;
    final PopupMenuListener2 owner;

    ShowRangeDialogAction(PopupMenuListener2 popupMenuListener, JPopupMenu popup) {
        this.owner = popupMenuListener;
        this.popupMenu = popup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
            if (LogTrackPane.getRangeDialog(owner.panel) == null) {
                // The pane's root must be a JFrame, or this cast throws.
                JFrame frame = (JFrame) SwingUtilities.getRoot(owner.panel);
                LogTrackPane.setRangeDialog(owner.panel, new RangeDialog(owner.panel, frame));
            }
            LogTrackPane.getRangeDialog(owner.panel).setRange(LogTrackPane.getRange(owner.panel));
            LogTrackPane.getRangeDialog(owner.panel).setVisible(true);


        popupMenu.setVisible(false);
    }

}
