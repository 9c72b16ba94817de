package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/** Marks the owning {@link OptionDialog} as cancelled, then closes the {@link JDialog}. */
class DialogCloser2 implements ActionListener {
    final OptionDialog owner;
    final JDialog dialog;

    DialogCloser2(OptionDialog owner, JDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The flag is set before the dialog closes, so it already reads false once the dialog is
        // gone.
        OptionDialog.setConfirmed(owner, false);
        dialog.setVisible(false);
        dialog.dispose();
    }
}
