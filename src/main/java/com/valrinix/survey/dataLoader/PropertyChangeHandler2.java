/*
 * Answers any property change by queuing a SelectionRunnable on the Swing event thread, so its
 * work runs after the notification returns.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class PropertyChangeHandler2 implements PropertyChangeListener {
	final HeaderMappingPanel owner;

	PropertyChangeHandler2(HeaderMappingPanel t) {
		owner = t;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		SwingUtilities.invokeLater(new SelectionRunnable(this));
	}
}
