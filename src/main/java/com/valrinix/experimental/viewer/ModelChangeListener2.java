/*
 * Change listener that answers every change by calling SaveDialogBuilder.refreshPoints for its
 * owner. The event itself is not read.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener2 implements ChangeListener {
	ModelChangeListener2(final SaveDialogBuilder owner) {
		this.owner = owner;
	}

	public void stateChanged(final ChangeEvent event) {
		SaveDialogBuilder.refreshPoints(this.owner);
	}

	final SaveDialogBuilder owner;
}
