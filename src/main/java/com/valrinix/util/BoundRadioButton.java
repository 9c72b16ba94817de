/*
 * A radio button bound to one value of a shared ObservableValue; it starts selected only when the
 * model holds that identical object, reacts to its own clicks and listens for model changes.
 */
package com.valrinix.util;

import java.awt.event.ActionListener;

import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

final class BoundRadioButton extends JRadioButton {
	final ActionListener actionListener = new ToggleSelectionListener(this);
	final ChangeListener changeListener = new CheckBoxSync(this);
	final ObservableValue model;
	final Object value;

	BoundRadioButton(String text, ObservableValue model, Object value) {
		super(text);
		this.model = model;
		this.value = value;
		setFocusable(false);
		setName(model.name);
		// Identity (==), not equals, decides the initial selection.
		setSelected(model.getValue() == value);
		addActionListener(actionListener);
		model.addChangeListenerFirst(changeListener);
	}
}
