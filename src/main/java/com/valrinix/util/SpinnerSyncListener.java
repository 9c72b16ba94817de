/*
 * A change listener that hands its spinner to the component factory whenever a change event
 * arrives.
 */
package com.valrinix.util;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerSyncListener implements ChangeListener {

    final JSpinner spinner;

    SpinnerSyncListener(JSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The event itself is ignored; only the spinner is passed on.
        ComponentFactory.forwardSpinner(spinner);
    }
}
