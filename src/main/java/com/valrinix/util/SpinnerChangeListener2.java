package com.valrinix.util;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Change listener that passes the stored spinner to ComponentFactory.forwardSpinner on every
 * change event; the event itself is never read.
 */
final class SpinnerChangeListener2 implements ChangeListener {
    final JSpinner spinner;
    SpinnerChangeListener2(JSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ComponentFactory.forwardSpinner(spinner);
    }
}
