package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the lower limit at the negated upper limit while the symmetric flag is on.
 */
class InvertAxisListener implements ChangeListener {
	final LimitSettings settings;

	InvertAxisListener(LimitSettings settings) {
		this.settings = settings;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		// The flag must be a non-null Boolean, or unboxing throws. Only the lower limit moves: an
		// upper limit of 5 sets the lower to -5.
		if (((Boolean) this.settings.enabled.getValue()).booleanValue()) {
			this.settings.setLowerLimit(-this.settings.getUpperLimit());
		}
	}
}
