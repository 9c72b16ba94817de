/*
 * One-shot property-change listener: the first event triggers the owner's recompute, after which
 * it unregisters itself from the owner.
 */
package com.valrinix.proto;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelChangeRelay implements PropertyChangeListener {
	
	final CurveIntervalStatistic owner;
	
	ModelChangeRelay(CurveIntervalStatistic owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		owner.recompute();
		//а эта штука нам не нужна больше
		owner.removeChangeListener(this);
	}

}
