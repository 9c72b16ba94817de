/*
 * Forwards any action event from a Swing component to the owning length input dialog by calling
 * its confirm method.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {
    final LengthInputDialog owner;

    ActionHandler(LengthInputDialog lengthInputDialog) {
        owner = lengthInputDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.confirm();
    }
}
