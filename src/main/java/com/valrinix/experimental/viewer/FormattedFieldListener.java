/*
 * On every property change of a formatted text field, reparses the field's whole text as a
 * SampledAxis and publishes it to an observable value with notification. If the text fails to
 * parse, the output is left unchanged and the given change listener is called instead.
 */
package com.valrinix.experimental.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.util.ObservableValue;

final class FormattedFieldListener implements PropertyChangeListener {
	FormattedFieldListener(final JFormattedTextField field, final ObservableValue output, final ChangeListener listener) {
		this.field = field;
		this.output = output;
		this.listener = listener;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		try {
			// getText is read rather than the field's value, so the parse sees the text as
			// currently typed.
			final SampledAxis axis = AbstractSampleRange.parse(this.field.getText());
			this.output.setValueNotify(axis);
		} catch (final ParseException e) {
			// A null event is passed, so the listener must not read its argument.
			this.listener.stateChanged(null);
		}
	}

	final JFormattedTextField field;
	final ObservableValue output;
	final ChangeListener listener;
}
