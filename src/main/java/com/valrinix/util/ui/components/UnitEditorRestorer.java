package com.valrinix.util.ui.components;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import javax.swing.ComboBoxModel;

/** Reads back the value and the unit of a quantity field that a {@link QuantitySaver} wrote. */
class UnitEditorRestorer extends DelegatingGraphSource {
    final QuantityField2 field;

    UnitEditorRestorer(QuantityField2 field, GraphSettingsStore store) {
        super(store);
        this.field = field;
    }

    /** Sets the field from the section of the given name; leaves it as it is when the store has no such section. */
    void restoreState(String name) {
        if (!selectNamed(name)) {
            return;
        }
        try {
            String unit = getString(QuantitySaver.unitKey());
            if (unit != null) {
                // The saved unit is matched by its string form; a unit not in the box leaves the
                // selection unchanged.
                ComboBoxModel units = field.unitBox.getModel();
                for (int i = 0; i < units.getSize(); i++) {
                    if (unit.equals(String.valueOf(units.getElementAt(i)))) {
                        field.unitBox.setSelectedIndex(i);
                        break;
                    }
                }
            }
            String value = getString(QuantitySaver.valueKey());
            // An empty value leaves the number as it is; text that is not a number throws
            // NumberFormatException.
            if (value != null && value.length() > 0) {
                field.textField.setValue(Double.valueOf(value));
            }
        } finally {
            // Released even when parsing throws.
            releaseGraph();
        }
    }
}
