package com.valrinix;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Sizes the crossplot panel's overlays to the panel's new width.
 */
class ResizeAdapter extends ComponentAdapter {
	final CrossplotPanel panel;

	ResizeAdapter(CrossplotPanel owner) {
		panel = owner;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		// The sizing is done by CrossplotPanel; this adapter only passes the event on.
		CrossplotPanel.resizeFrom(panel, event);
	}
}
