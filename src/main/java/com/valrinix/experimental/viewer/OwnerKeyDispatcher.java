/*
 * Gives ComponentKeyDispatcher the key listener of the owner VolumeViewer's controller, looked up
 * on every call.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyListener;

class OwnerKeyDispatcher extends ComponentKeyDispatcher
{
	final VolumeViewer owner;
	
	OwnerKeyDispatcher(final VolumeViewer owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected KeyListener getKeyListener() {
		return VolumeViewer.getController(this.owner).getKeyListener();
	}
}
