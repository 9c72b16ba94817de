/*
 * Change listener that ignores the event itself and forwards every notification to
 * SeismicViewerModel.handleStateChange for its owner.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeHandler implements ChangeListener {

    final SeismicViewerModel owner;

    StateChangeHandler(SeismicViewerModel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        SeismicViewerModel.handleStateChange(owner);
    }
}
