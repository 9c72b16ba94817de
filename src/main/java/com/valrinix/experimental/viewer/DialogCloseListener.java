/*
 * Confirm-button handler that records the confirmed flag on the owning OkCancelDialog, then hides
 * and disposes the Swing dialog.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseListener implements ActionListener {

    final JDialog dialog;
    final OkCancelDialog owner;

    DialogCloseListener(final OkCancelDialog dialogOwner, final JDialog dialogView) {
        owner = dialogOwner;
        dialog = dialogView;
    }

    // ActionListener

    @Override
    public void actionPerformed(final ActionEvent event) {
        // The flag is set first, so it is already true by the time the dialog is hidden.
        OkCancelDialog.setConfirmed(owner, true);
        dialog.setVisible(false);
        dialog.dispose();
    }
}
