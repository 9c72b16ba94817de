/*
 * Closes a dialog when an action fires: it hides the dialog first, then disposes it to release its
 * window resources.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CloseDialogListener implements ActionListener {
    final OkCancelDialog owner;
    final JDialog dialog;

    CloseDialogListener(OkCancelDialog owner, JDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
