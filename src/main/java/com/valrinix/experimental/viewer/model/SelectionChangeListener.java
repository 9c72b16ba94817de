package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Ends the selection when the horizon set it holds is no longer among the model's items. */
class SelectionChangeListener implements ChangeListener {
    final ViewerModel2 owner;

    SelectionChangeListener(ViewerModel2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Object selected = owner.selectionHolder.getValue();
        if (selected != null && !owner.getItems().contains(selected))
            owner.clearSelection();
    }
}
