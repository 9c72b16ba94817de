/*
 * Whenever an ObservableValue changes, updates a NumericTextField's range using the source's
 * current Double value.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.swing.NumericTextField;

final class ValueBindingSync
	implements ChangeListener
{
	final NumericTextField field;
	final ObservableValue source;

	ValueBindingSync(NumericTextField numerictextfield, ObservableValue observablevalue)
	{
		field = numerictextfield;
		source = observablevalue;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		// Passes the source's value and Double.MAX_VALUE as the first two setRange arguments; a
		// null or non-Double value throws here.
		field.setRange(((Double)source.getValue()).doubleValue(), (1.7976931348623157E+308D), false, true);
	}
}
