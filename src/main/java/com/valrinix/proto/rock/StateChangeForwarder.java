package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener that forwards state change to target.
 */
class StateChangeForwarder implements ChangeListener {
    // -- Object state -----------------------------------------------

    final WrappedFormPanel target;

    // -- Object creation --------------------------------------------

    /**
     * Constructor for StateChangeForwarder.
     * @param target form panel which need to be rebuild
     */
    StateChangeForwarder(WrappedFormPanel target) {
        this.target = target;
    }

    // -- Operations -------------------------------------------------

    /**
     * Method stateChanged on state change forwards this event to target.
     * Rebuilds target.
     *
     * @param e of type ChangeEvent
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        target.rebuild();
    }
}
