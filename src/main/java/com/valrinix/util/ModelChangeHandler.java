package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Listens to the model of a {@link ValueModelHolder} and follows it to the Observable2 it holds. */
class ModelChangeHandler implements ChangeListener {
    final ValueModelHolder owner;

    ModelChangeHandler(ValueModelHolder owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.onModelChanged();
    }
}
