/*
 * Copies a NumericTextField's value into an ObservableValue as an int when a watched property
 * changes; a fraction is truncated, so 2.7 becomes 2.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SpinnerValueListener implements PropertyChangeListener {
    final NumericTextField field; final ObservableValue target;


    SpinnerValueListener(NumericTextField field, ObservableValue target0) {
        this.field = field; this.target = target0;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Object val = field.getValue();
        if (val instanceof Number) {target.setValueNotify(((Number)val).intValue()); if (Observable2.counter == 0) return;}
        // A value that is not a Number, null included, is pushed to the target as null.
        target.setValueNotify(null);
    }
}
