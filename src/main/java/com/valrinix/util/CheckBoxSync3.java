/*
 * Copies a BoundCheckBox's selected state into its model through setValueNotify on each change
 * event, so the model then notifies its own listeners.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxSync3 implements ChangeListener {
    final BoundCheckBox checkBox;

    CheckBoxSync3(BoundCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        checkBox.model.setValueNotify(checkBox.isSelected());
    }
}
