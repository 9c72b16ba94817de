package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes back to the start panel of the licence dialog.
 */
class OwnerActionListener2 implements ActionListener {
    final NavigationPanel owner;

    OwnerActionListener2(NavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.context.getController().showRegistration();
    }
}
