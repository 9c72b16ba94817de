/*
 * Reapplies the toolbar's range to the scale settings each time a key is released in its field.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class WorkflowKeyListener extends KeyAdapter {
	final RangeToolbar owner;

	WorkflowKeyListener(RangeToolbar toolbar) {
		this.owner = toolbar;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		RangeToolbar.callApplyRange(this.owner);
	}
}
