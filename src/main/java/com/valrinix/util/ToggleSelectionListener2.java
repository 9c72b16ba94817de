package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeListener;

/** Sets the property to the button's item when the button is selected, and selects the button while it holds it. */
class ToggleSelectionListener2 implements ActionListener {
    final AbstractButton button;
    final ObservableValue property;
    final Object value;
    final ChangeListener syncListener = new RadioSyncListener(this);

    ToggleSelectionListener2(AbstractButton button, ObservableValue property, Object value) {
        this.button = button;
        this.property = property;
        this.value = value;
        property.addChangeListener(syncListener);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (button.isSelected()) {
            property.setValueNotify(value);
        }
    }
}
