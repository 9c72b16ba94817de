/*
 * Empties the owner's pick cache on any change event. It holds the monitor of the cache object
 * while clearing, so code synchronized on that same object cannot interleave with the clear.
 */
package com.valrinix.experimental.viewer.model.horizon;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CacheClearListener implements ChangeListener {
	final AbstractHorizonModel owner;
	CacheClearListener(AbstractHorizonModel owner){
		this.owner = owner;
	}
	
	@Override
	public void stateChanged(ChangeEvent event) {
		synchronized (AbstractHorizonModel.getPickCache(owner)) {
			AbstractHorizonModel.getPickCache(owner).clear();
		}
	}
}
