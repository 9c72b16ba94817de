/*
 * Listens for any property change and responds by calling WellEditorPanel.importCheckshotsFor for
 * its owner with a null argument, ignoring the event's contents.
 */
package com.valrinix.viz.core.wells;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ResetListener implements PropertyChangeListener {
	final WellEditorPanel owner;

	ResetListener(WellEditorPanel source) {
		this.owner = source;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		WellEditorPanel.importCheckshotsFor(owner, null);
	}
}
