package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the text of a PropertyTextField on every change.
 */
class StateChangeForwarder implements ChangeListener {

    final PropertyTextField target;

    StateChangeForwarder(PropertyTextField propertyTextField) {
        target = propertyTextField;
    }

    /* (non-Javadoc)
    @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent) */
    @Override
    public void stateChanged(ChangeEvent c) {
        PropertyTextField.refreshText(target);
    }
}
