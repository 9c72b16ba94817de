package com.valrinix.util.ui.components;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Repaints an {@link IconPopupButton} when the icon of its model changes. */
class RepaintOnChangeListener implements ChangeListener {
	final IconPopupButton owner;

	RepaintOnChangeListener(IconPopupButton owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Repaints on any change event; the event itself is not looked at.
		owner.repaint();
	}
}
