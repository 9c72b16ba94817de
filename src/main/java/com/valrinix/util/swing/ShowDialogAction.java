/*
 * Makes the dialog given at construction visible on each action event, showing the same instance
 * every time rather than building a new one.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class ShowDialogAction implements ActionListener {
    final JDialog dialog;

    /**
     * Creates a new ShowDialogAction object.
     */
    ShowDialogAction(final JDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.setVisible(true);
    }
}
