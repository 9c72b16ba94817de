package com.valrinix.viz;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Refreshes a label layer when its cursor or visibility changes, while the layer is switched on. */
class ConditionalRefreshListener implements ChangeListener {
    final LabelLayer owner;

    ConditionalRefreshListener(LabelLayer owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (Boolean.TRUE.equals(owner.model.getValue())) {
            owner.changeListener.stateChanged(e);
        }
    }
}
