package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the model's value in the formatted field when the model changes. */
class ValueSyncListener implements ChangeListener {
    final BoundFormattedField field;

    ValueSyncListener(BoundFormattedField field) {
        this.field = field;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        field.setValue(field.model.getValue());
    }
}
