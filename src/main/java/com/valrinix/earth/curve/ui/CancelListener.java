package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the curve of the range toolbar from the editor model and refreshes
 * the series panel.
 */
class CancelListener implements ActionListener {

	final RangeToolbar controller;

	CancelListener(RangeToolbar controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CombinedSlice.getModelOf(
				this.controller.editor).removeEntry(RangeToolbar.getCurveIndex(this.controller));
		CombinedSlice.refreshSeriesPanelOf(this.controller.editor);
	}

}
