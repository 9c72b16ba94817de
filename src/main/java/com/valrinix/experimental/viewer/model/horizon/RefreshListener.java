/*
 * Relays any change event to the horizon's product type property by firing its state-changed
 * notification, so that property's own listeners are notified.
 */
package com.valrinix.experimental.viewer.model.horizon;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener implements ChangeListener {
	final Horizon horizon;
	RefreshListener(Horizon horizon){
		this.horizon = horizon;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		horizon.productTypeProperty.fireStateChanged();
	}
}
