/*
 * Change listener that makes its tiled raster view release its tiles on every change event,
 * whatever the event carries.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerStateListener implements ChangeListener {

	final TiledRasterView owner;

	OwnerStateListener(TiledRasterView owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		owner.releaseTiles();
	}

}
