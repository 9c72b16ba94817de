package com.valrinix.experimental.viewer.model.horizon;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A new product type changes what the horizon shows: tells the views that redraw on its grid. */
class ProductTypeListener implements ChangeListener {
	final Horizon owner;

	ProductTypeListener(Horizon owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		// Fires the units property rather than an event of its own, so every view listening to the
		// grid redraws.
		owner.unitsProperty.fireStateChanged();
	}
}
