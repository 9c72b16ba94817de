/*
 * Change listener that repaints its overlay viewport on every state change and ignores what the
 * event contains.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintListener implements ChangeListener {
	final AbstractOverlayViewport owner;
	RepaintListener(AbstractOverlayViewport abstractOverlayViewport) {
		owner = abstractOverlayViewport;
	}
	@Override
	public void stateChanged(ChangeEvent event) {
	
			owner.repaint();
	}
}
