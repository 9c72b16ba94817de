package com.valrinix.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the tool tip of a {@link NumericTextField} on the error message of its range verifier.
 */
class TooltipSyncListener implements PropertyChangeListener {
	final NumericTextField owner;

	TooltipSyncListener(NumericTextField owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object message = evt.getNewValue();
		// A null message clears the tooltip; any other value shows its toString.
		owner.setToolTipText(message == null ? null : message.toString());
	}
}
