/*
 * Change listener that, on any change event, runs AbstractRulerView.refreshMouseListeners for its
 * owner view.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerRedrawListener implements ChangeListener {

	final AbstractRulerView owner;

	OwnerRedrawListener(AbstractRulerView owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		AbstractRulerView.refreshMouseListeners(owner);
	}

}
