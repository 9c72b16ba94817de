package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes a renamed segment on to the listeners of the settings' segment list. */
class ModelUpdateListener implements ChangeListener
{
	final ViewerSettings settings;

	ModelUpdateListener(final ViewerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		// Re-fires on the segment list itself, so its listeners see a rename as a change of the
		// list.
		settings.segments.fireStateChanged();
	}
}
