package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Follows a change of the tri-state box's list: listens to the new children and shows their common state. */
class BindingChangeListener implements ChangeListener {
    final TriStateBindingCheckBox owner;

    BindingChangeListener(TriStateBindingCheckBox owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The new children are listened to before their common state is read and shown.
        TriStateBindingCheckBox.attachChildListeners(owner);
        TriStateBindingCheckBox.refreshState(owner);
    }
}
