/*
 * Copies a form component's selected state into an ObservableValue as a Boolean through
 * setValueNotify each time a change event fires.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelectionSync implements ChangeListener {
    final ObservableValue target;
    final com.valrinix.util.swing.FormComponent checkBox;

    SelectionSync(ObservableValue target, com.valrinix.util.swing.FormComponent checkbox) {
        this.target = target;
        this.checkBox = checkbox;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.target.setValueNotify(Boolean.valueOf(checkBox.isSelected()));
    }
}
