package com.valrinix.proto;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * State event action listener.
 */
class StateChangeListener implements ChangeListener {

    /**
     * The reference to outer object.
     */
    final WellLogTrack owner;

    /**
     * The state change listener.
     *
     * @param owner the well log track
     */
    StateChangeListener(WellLogTrack owner) {
        this.owner = owner;
    }

    /**
     * Invoked when the state changes.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        this.owner.setValue((Object) owner);
    }
}
