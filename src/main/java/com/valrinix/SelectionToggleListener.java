/*
 * Action listener that sets the crossplot panel's overlay to match the toggle button's selected
 * state each time it fires.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionToggleListener implements ActionListener {
	final CrossplotPanel panel;

	SelectionToggleListener(CrossplotPanel owner) {
		panel = owner;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		CrossplotPanel.setOverlayFrom(panel, CrossplotPanel.getToggleButton(panel).isSelected());
	}
}
