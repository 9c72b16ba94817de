/*
 * Keeps a BoundRadioButton in step with its model. On each change the button is selected only when
 * the model's value is the button's value.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxSync
	implements ChangeListener
{
	final BoundRadioButton button;

	CheckBoxSync(BoundRadioButton boundradiobutton)
	{
		button = boundradiobutton;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		// The test uses ==, so it compares identity, not equals.
		button.setSelected(button.model.getValue() == button.value);
	}
}
