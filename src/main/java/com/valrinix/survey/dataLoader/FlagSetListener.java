/*
 * Action listener that, on any action event from the fields it is attached to, sets the owning
 * NumericInputPanel's ignoreEvents flag to true; nothing here clears it.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlagSetListener implements ActionListener {

    final NumericInputPanel owner;

    FlagSetListener(final NumericInputPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        NumericInputPanel.setIgnoreEvents(owner, true);
    }
}
