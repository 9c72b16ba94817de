/*
 * Compact combo box bound to a ValueWrapper. A ColumnWidthListener for this box is added at the
 * front of the wrapper's change listeners, so it reacts before listeners registered earlier.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.CompactComboBox;
import com.valrinix.util.ValueWrapper;

import javax.swing.ComboBoxModel;
import javax.swing.event.ChangeListener;

final class ComboBoxPropertyModel extends CompactComboBox {
    final ValueWrapper propertyHolder;
    private final ChangeListener modelChangeListener = new ColumnWidthListener(this);

    ComboBoxPropertyModel(String name, ComboBoxModel comboBoxModel, ValueWrapper propertyHolder) {
        super(name, comboBoxModel);
        this.propertyHolder = propertyHolder;
        this.propertyHolder.addChangeListenerFirst(modelChangeListener);
    }

    /**
     * Static helper that lets other classes fire a property change on the box, because
     * firePropertyChange is protected in Swing components.
     */
    static void propagateChange(ComboBoxPropertyModel comboBoxPropertyModel, String propertyName, Object oldValue, Object newValue) {
        comboBoxPropertyModel.firePropertyChange(propertyName, oldValue, newValue);
    }
}
