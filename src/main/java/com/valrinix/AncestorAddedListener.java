package com.valrinix;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Sizes the crossplot panel's overlays when the panel is added to a window.
 */
class AncestorAddedListener implements AncestorListener {
	final CrossplotPanel panel;

	AncestorAddedListener(CrossplotPanel owner) {
		panel = owner;
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		// Only the add event sizes the overlays, so a panel that is removed and added again is
		// sized again.
		CrossplotPanel.resizeFrom(panel, event);
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}
}
