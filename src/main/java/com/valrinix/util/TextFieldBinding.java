/*
 * Copies a formatted text field's raw text into an ObservableValue on every property change it
 * receives, whichever property changed.
 */
package com.valrinix.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;

final class TextFieldBinding implements PropertyChangeListener {
    final ObservableValue target;
    final JFormattedTextField field;

    TextFieldBinding(ObservableValue target, JFormattedTextField field) {
        this.target = target;
        this.field = field;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        target.setValueNotify(field.getText());
    }
}
