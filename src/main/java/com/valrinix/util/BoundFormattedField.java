/*
 * A numeric text field bound to a ValueWrapper: the constructor names the field after the wrapper,
 * applies the given range, shows the wrapper's current value and then registers a
 * ValueSyncListener on the wrapper.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeListener;

final class BoundFormattedField extends NumericTextField {
    BoundFormattedField(JFormattedTextField.AbstractFormatterFactory f, ValueWrapper model, double min, double max) {
        super(f); this.model = model; this.minValue = min; this.maxValue = max;
        setName(model.name); setRange(min, max, false, true); setValue(model.getValue());
        model.addChangeListener(changeListener);
    }

    /**
     * Field initializers run before the rest of the constructor body, so this listener already
     * exists when the constructor registers it with the model.
     */
    final ChangeListener changeListener = new ValueSyncListener(this);
    final ValueWrapper model;
    final double minValue; final double maxValue;
}
