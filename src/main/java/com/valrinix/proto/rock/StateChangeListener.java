package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Marks the panel as modified on a state change.
 */
class StateChangeListener implements ChangeListener {

    final RockPanel owner;

    StateChangeListener (RockPanel owner) {

        this.owner = owner;
    }

    @Override
    public void stateChanged (ChangeEvent e) {

        owner.refresh (true);
    }
}
