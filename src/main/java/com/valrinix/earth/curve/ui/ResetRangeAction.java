/*
 * Writes the panel's default min and max back into its ScaleSettings. It then calls updateFields
 * so the text fields and check box show the restored values.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetRangeAction implements ActionListener {

	final ScaleRangePanel owner;
	ResetRangeAction(ScaleRangePanel srPanel) {
		super();
		this.owner = srPanel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		ScaleRangePanel.getModel(owner).setLowerBound(Double.valueOf(ScaleRangePanel.getDefaultMin(owner)));
		ScaleRangePanel.getModel(owner).setUpperBound(Double.valueOf(ScaleRangePanel.getDefaultMax(owner)));
		owner.updateFields();
	}
}
