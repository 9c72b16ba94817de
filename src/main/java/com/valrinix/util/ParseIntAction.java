/*
 * Tool action that parses a text field's contents as an int and passes the number to setIndex on
 * its value.
 */
package com.valrinix.util;

import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

class ParseIntAction extends ToolAction {

	final AbstractValue setter1;
	final JTextField field;
	final DataFormPanel owner;

	ParseIntAction(DataFormPanel owner, IconType icon, String text, AbstractValue setter, JTextField field) {
		super(icon, text);
		this.owner = owner;
		this.setter1 = setter;
		this.field = field;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Text that is not a decimal int, empty text included, makes parseInt throw
		// NumberFormatException, and then setIndex is not called.
		this.setter1.setIndex(Integer.parseInt(this.field.getText()));
	}
}
