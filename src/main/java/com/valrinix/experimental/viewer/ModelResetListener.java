package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelResetListener implements ChangeListener {

    final SeismicPositionModel model;

    final SectionPanel panel;

    ModelResetListener(SectionPanel panel, SeismicPositionModel model) {
        this.panel = panel;
        this.model = model;
    }

    /**
     * Invoked when the target of the listener has changed its state.
     *
     * @param e a ChangeEvent object
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        model.resetFlag.setValue(Boolean.FALSE);
    }
}
