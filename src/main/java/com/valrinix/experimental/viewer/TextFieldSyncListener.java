/*
 * Mirrors a property holding a SampledAxis into a formatted text field. Each change writes the
 * axis's string form, or an empty string when the property holds null, to both the field's text
 * and its value.
 */
package com.valrinix.experimental.viewer;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.util.ObservableValue;

final class TextFieldSyncListener implements ChangeListener
{
    final ObservableValue property;
    final JFormattedTextField textField;

    TextFieldSyncListener(final ObservableValue property, final JFormattedTextField textField)
    {
        this.property = property;
        this.textField = textField;
    }

    @Override
    public void stateChanged(final ChangeEvent ce)
    {
        String text = "";
        SampledAxis axis = (SampledAxis) property.getValue();
        if (axis != null)
            text = axis.toString();
        // Setting both text and value keeps the displayed text and the committed value in
        // agreement. The property must hold a SampledAxis or null, or the cast above fails.
        textField.setText(text);
        textField.setValue(text);
    }
}
