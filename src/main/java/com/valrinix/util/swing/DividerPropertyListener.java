package com.valrinix.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Passes a divider move of the split container on as the {@link SplitGridPanel#dividerProperty} change of the
 * panel.
 */
class DividerPropertyListener implements PropertyChangeListener {
	final SplitGridPanel panel;

	DividerPropertyListener(SplitGridPanel panel) {
		this.panel = panel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The old and new values pass through unchanged.
		SplitGridPanel.notifyChange(panel, SplitGridPanel.dividerProperty, evt.getOldValue(), evt.getNewValue());
	}
}
