/*
 * On every property change, parses a formatted text field's comma-separated text into a float
 * array and publishes it to an ObservableValue. If any part fails to parse, the model is set to
 * null and the field is cleared.
 */
package com.valrinix.experimental.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;

import com.valrinix.util.ObservableValue;

final class FloatFieldListener implements PropertyChangeListener {

    final JFormattedTextField field;
    final ObservableValue model;

    FloatFieldListener(final JFormattedTextField textField, final ObservableValue formModel) {
        field = textField;
        model = formModel;
    }

    // PropertyChangeListener

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        try {
            // Float.parseFloat ignores surrounding whitespace, so "1, 2.5" yields {1.0, 2.5}; an
            // empty part, as in "1,,2" or empty text, throws and clears everything.
            final String[] strings = field.getText().split(",");
            final float[] value = new float[strings.length];
            for (int i = 0, end = value.length; i < end; i++) {
                value[i] = Float.parseFloat(strings[i]);
            }
            model.setValueNotify(value);
        } catch (final NumberFormatException exception) {
            model.setValueNotify((Object) null);
            field.setText("");
            field.setValue("");
        }
    }
}
