package com.valrinix.earth.seismic.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handle close event.
 */
class CloseHandler extends WindowAdapter {

	/**
	 * Reference to the outer class.
	 */
	final ClipSettingsPanel owner;

	/**
	 * Create the handler.
	 * 
	 * @param clipPanel
	 *            reference.
	 */
	CloseHandler(ClipSettingsPanel clipPanel) {
		owner = clipPanel;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.hideDialog();
	}
}
