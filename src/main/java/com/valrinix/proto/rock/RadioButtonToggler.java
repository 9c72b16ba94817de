/*
 * A mouse listener that inverts the selected state of one radio button each time it receives a
 * click.
 */
package com.valrinix.proto.rock;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

class RadioButtonToggler extends MouseAdapter {

	final JRadioButton radioButton;
	final VelocityEntryForm owner;

	RadioButtonToggler(VelocityEntryForm owner, JRadioButton radioButton) {
		this.owner = owner;
		this.radioButton = radioButton;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// setSelected changes the state directly, without firing an ActionEvent as doClick would.
		radioButton.setSelected(!radioButton.isSelected());
	}
}
