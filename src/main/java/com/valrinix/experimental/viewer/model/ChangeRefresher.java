/*
 * Listens for Swing change events and answers each one by reloading the cached products of the
 * owning SeismicViewerModel.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefresher implements ChangeListener {
	final SeismicViewerModel owner;

	ChangeRefresher(SeismicViewerModel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.cachedProducts.reload();
	}

}
