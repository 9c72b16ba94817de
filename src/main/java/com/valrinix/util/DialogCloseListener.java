package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JDialog;

/**
 * Marks the result as confirmed, runs the action for non-modal dialogs
 * and closes the dialog.
 */
final class DialogCloseListener implements ActionListener {

    DialogCloseListener(boolean[] result, JDialog dialog, Action a) {
        this.result = result;
        this.dialog = dialog;
        this.action = a;
    }

    final boolean[] result;
    final JDialog dialog;
    final Action action;

    @Override
    public void actionPerformed(ActionEvent e) {
        result[0] = true;
        if (!dialog.isModal() && action != null) {
            action.actionPerformed(e);
        }
        dialog.setVisible(false);
        dialog.dispose();
    }
}
