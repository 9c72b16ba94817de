/*
 * Reacts to a TriStateBindingCheckBox's model changes unless the box reports it is updating;
 * otherwise it attaches child listeners first and then refreshes the box's state.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener2 implements ChangeListener {
    final TriStateBindingCheckBox model;

    ModelChangeListener2(TriStateBindingCheckBox model) {
        this.model = model;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (TriStateBindingCheckBox.isUpdating(this.model)) {
            return;
        }

        TriStateBindingCheckBox.attachChildListeners(this.model);
        TriStateBindingCheckBox.refreshState(this.model);
    }
}
