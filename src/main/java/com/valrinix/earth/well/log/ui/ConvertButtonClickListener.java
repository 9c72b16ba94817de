/*
 * Turns an action, such as pressing Enter in the unit text field, into a programmatic click of the
 * panel's convert button.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConvertButtonClickListener implements ActionListener {
	final UnitInfoPanel unitInfoPanel;

	ConvertButtonClickListener(UnitInfoPanel unitInfoPanel) {
		this.unitInfoPanel = unitInfoPanel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// doClick fires the convert button's own listeners, so the field and the button share a
		// single conversion path.
		UnitInfoPanel.getConvertButton(unitInfoPanel).doClick();
	}
}
