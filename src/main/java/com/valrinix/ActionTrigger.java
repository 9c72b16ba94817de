/*
 * Forwards an action event to its SeismicSettings, which then runs its update only if it is marked
 * dirty.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTrigger implements ActionListener {
    final SeismicSettings owner;
    final ParameterPanel2 context;

    ActionTrigger(ParameterPanel2 parameterPanel2, SeismicSettings seismicSettings) {
        context = parameterPanel2;
        owner = seismicSettings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.updateIfDirty();
    }
}
