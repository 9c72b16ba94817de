package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the dialog's last choice (skip this version) to its current handler, if any, and hides the dialog.
 */
class RefreshActionListener2 implements ActionListener {
    /**
     * The dialog this listener acts on.
     */
    final AboutDialog owner;

    /**
     * Constructs a new listener for the specified dialog.
     *
     * @param owner the dialog this listener acts on
     */
    RefreshActionListener2(AboutDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (AboutDialog.getCurrent(owner) != null) {
            AboutDialog.getCurrent(owner).onFourth();
        }
        AboutDialog.hideDialog(owner);
    }
}
