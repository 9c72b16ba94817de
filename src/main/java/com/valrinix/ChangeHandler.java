/*
 * Forwards every Swing change event to WellTiePanel.runConfigureWell for its owning panel and
 * ignores the event's contents.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
    final WellTiePanel owner;

    ChangeHandler(WellTiePanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        WellTiePanel.runConfigureWell(owner);
    }
}
