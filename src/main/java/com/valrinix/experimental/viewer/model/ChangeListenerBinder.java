/*
 * Adds and removes the owner model's change listener on a FlattenerProcess's selectedSeismic
 * value, as NullValueListener calls attach and detach with untyped objects.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.process.FlattenerProcess;
import com.valrinix.util.NullValueListener;

class ChangeListenerBinder extends NullValueListener {

	final SeismicViewerModel owner;
	
	ChangeListenerBinder(SeismicViewerModel owner) {
		this.owner = owner;
	}

	/**
	 * @param flat
	 * @see com.valrinix.util.NullValueListener#attach(java.lang.Object)
	 */
	public void attach(FlattenerProcess flat) {
		flat.selectedSeismic.addChangeListener(SeismicViewerModel.listenerOf(owner));
	}
	/**
	 * @param flat
	 * @see com.valrinix.util.NullValueListener#detach(java.lang.Object)
	 */
	public void detach(FlattenerProcess flat) {
		// Removal only takes effect if listenerOf returns a listener equal to the one that attach
		// added.
		flat.selectedSeismic.removeChangeListener(SeismicViewerModel.listenerOf(owner));
	}


	@Override
	public void detach(Object dum) {
		// The cast throws ClassCastException for anything but a FlattenerProcess.
		detach((FlattenerProcess) dum);
		
	}
	@Override
	public void attach(Object dum) {
		attach((FlattenerProcess)dum);
		
	}

}
