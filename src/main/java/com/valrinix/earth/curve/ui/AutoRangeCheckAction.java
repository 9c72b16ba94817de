/*
 * Copies the auto-range check box's selected state into the panel's ScaleSettings enabled flag
 * each time the box fires its action.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoRangeCheckAction implements ActionListener {

	final ScaleRangePanel owner;
	
	AutoRangeCheckAction(ScaleRangePanel srPanel) {
		this.owner = srPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ScaleRangePanel.getModel(owner).setEnabled(ScaleRangePanel.getAutoRangeCheckBox(owner).isSelected());
	}
}
