/*
 * Clears the owning FileChooserPanel's observable value to null, with notification, whenever any
 * watched property changes.
 */
package com.valrinix.util.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PathFieldResetListener implements PropertyChangeListener {
	final FileChooserPanel owner;

	PathFieldResetListener(FileChooserPanel panel) {
		owner = panel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		owner.observable.setValueNotify((Object) null);
	}
}
