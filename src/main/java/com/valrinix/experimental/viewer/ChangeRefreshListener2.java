/*
 * Swing change listener that refreshes the owning CachedImageView's current image on every state
 * change, ignoring what the event carries.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefreshListener2 implements ChangeListener {
	final CachedImageView owner;

	ChangeRefreshListener2(CachedImageView owner) {
		this.owner = owner;
	}

	@Override    public void stateChanged (ChangeEvent changeEvent) {
		CachedImageView.refreshCurrentImage(this.owner);
	}

}
