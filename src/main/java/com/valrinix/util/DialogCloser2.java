/*
 * When an action fires, hides the given dialog and then disposes it to release its window
 * resources.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DialogCloser2 implements ActionListener {

    DialogCloser2(JDialog dialog) {
        this.dialog = dialog;
    }

    final JDialog dialog;

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
