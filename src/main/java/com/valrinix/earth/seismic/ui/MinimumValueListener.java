package com.valrinix.earth.seismic.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the percent field at a value of at least 1.
 */
class MinimumValueListener implements ActionListener {

	/**
	 * Reference to the outer class.
	 */
	final ClipSettingsPanel owner;

	/**
	 * Create the listener.
	 * 
	 * @param clipPanel
	 *            reference.
	 */
	MinimumValueListener(ClipSettingsPanel clipPanel) {
		this.owner = clipPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((Number) owner.getPercentField().getValue()).longValue() < 1) {
			owner.getPercentField().setValue(1);
		}
	}
}
