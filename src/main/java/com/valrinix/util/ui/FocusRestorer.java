package com.valrinix.util.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Gives the focus back to the glass pane whenever it loses it.
 */

class FocusRestorer implements FocusListener {
	final ScreenCapture owner;

	FocusRestorer(final ScreenCapture owner) {
		this.owner = owner;
	}

	
	public void focusGained(final FocusEvent e) {
		// Nothing to do
	}

	public void focusLost(final FocusEvent e) {
		ScreenCapture.getGlassPaneOf(owner).requestFocus();
	}

}
