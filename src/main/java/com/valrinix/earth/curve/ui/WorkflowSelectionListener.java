/*
 * Applies the range entered in the range toolbar when its action fires. The event itself is
 * ignored.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Applies the range entered in the range toolbar.
 * 
 */
class WorkflowSelectionListener implements ActionListener {

	final RangeToolbar controller;

	WorkflowSelectionListener(RangeToolbar controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The work is delegated to the toolbar, which reads its own fields.
		RangeToolbar.callApplyRange(this.controller);

	}

}
