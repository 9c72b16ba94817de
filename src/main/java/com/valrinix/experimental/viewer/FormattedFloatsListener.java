/*
 * Mirrors a float array held by an observable value into a formatted text field as comma-separated
 * numbers whenever a change event arrives.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FormattedFloatsListener implements ChangeListener {

    final ObservableValue source;
    final JFormattedTextField field;

    FormattedFloatsListener(ObservableValue source, JFormattedTextField field) {
        this.source = source;
        this.field = field;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        String value = "";
        float[] vals =  (float[]) source.getValue();
        // A null array leaves the text empty and clears the field. For example, {1.5f, 2.0f}
        // becomes "1.5,2.0", because the comma is skipped after the last element.
        if(vals != null) {
            for(int i = 0; i < vals.length; i++) {
                value += Float.toString(vals[i]);
                if(i != vals.length - 1) {
                    value = value + ",";
                }
            }
        }
        // The displayed text and the field's value are both set to the same string.
        field.setText(value);
        field.setValue(value);
    }
}
