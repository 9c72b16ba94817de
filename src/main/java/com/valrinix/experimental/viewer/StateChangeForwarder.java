/*
 * Change listener that, on any change event, has its ProgressIndicatorBar re-sync through
 * syncPropertyOf; the event itself is not read.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder implements ChangeListener {
    final ProgressIndicatorBar owner;

    StateChangeForwarder(ProgressIndicatorBar progressBar) {
        owner = progressBar;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        ProgressIndicatorBar.syncPropertyOf(owner);
    }
}
