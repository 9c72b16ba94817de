package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A button listener resetting the range toolbar fields to the editor bounds
 * and applying them.
 */
class ResetListener implements ActionListener {

	final RangeToolbar controller;

	ResetListener(RangeToolbar controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RangeToolbar.getTopValueField(this.controller).setValue(
				CombinedSlice.getLowerBoundOf(this.controller.editor));
		RangeToolbar.getBottomValueField(this.controller).setValue(
				CombinedSlice.getUpperBoundOf(this.controller.editor));
		RangeToolbar.callApplyRange(this.controller);

	}

}
