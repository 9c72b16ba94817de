package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the update dialog's third choice (later) to its current handler, if any, and hides the dialog.
 */
class ResetListener implements ActionListener {
    final AboutDialog owner;

    ResetListener(AboutDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (AboutDialog.getCurrent(owner) != null) {
            AboutDialog.getCurrent(owner).onThird();
        }
        AboutDialog.hideDialog(owner);
    }
}
