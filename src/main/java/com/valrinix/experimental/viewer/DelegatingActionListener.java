/*
 * Forwards every action event to ChoiceDialog.handleAction for the dialog it was built with, and
 * ignores the event itself.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
    final ChoiceDialog owner;
    DelegatingActionListener(ChoiceDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChoiceDialog.handleAction(this.owner);
    }
}
