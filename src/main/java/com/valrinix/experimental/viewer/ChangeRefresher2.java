/*
 * Swing change listener that makes its FocusCircleOverlay recompute its geometry on every change
 * event, whatever the event carries.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefresher2 implements ChangeListener {
	final FocusCircleOverlay owner;

	ChangeRefresher2(FocusCircleOverlay focusCircleOverlay) {
		this.owner = focusCircleOverlay;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		this.owner.updateGeometry();
	}
}
