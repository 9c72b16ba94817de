package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/** Marks the owning {@link OptionDialog} as approved, then closes the {@link JDialog}.
 */
class CloseDialogListener2 implements ActionListener {
    final JDialog dialog;
    final OptionDialog owner;

    CloseDialogListener2(OptionDialog _owner, JDialog _dialog) {
        owner = _owner; dialog = _dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionDialog.setConfirmed(owner, true);

        dialog.setVisible(false);
        dialog.dispose();
    }
}
