/*
 * Window listener that, when the user asks to close the dialog's window, hides the dialog and then
 * disposes it to free its native window resources.
 */
package com.valrinix.earth.well.curve;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

class DialogCloseAdapter extends WindowAdapter {
    final JDialog dialog;
    final CurveSelectionPanel owner;

    DialogCloseAdapter(CurveSelectionPanel curveSelectionPanel, JDialog dialog) {
        this.owner = curveSelectionPanel;
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
