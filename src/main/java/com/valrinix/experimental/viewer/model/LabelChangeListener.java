package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Ends the selection being edited once the model may no longer be edited (labelState turns off). */
class LabelChangeListener implements ChangeListener {
    final ViewerModel2 owner;

    LabelChangeListener(ViewerModel2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!Boolean.TRUE.equals(owner.labelState.getValue()))
            owner.clearSelection();
    }
}
