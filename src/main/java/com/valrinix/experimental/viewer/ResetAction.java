/*
 * Holds its form and, on each action event, calls stop on the form's formulaCombiner field,
 * ignoring the event.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Stops the horizon form's running formula processor. */
class ResetAction implements ActionListener {
    final HorizonFormPanel owner;

    ResetAction(HorizonFormPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.formulaCombiner.stop();
    }
}
