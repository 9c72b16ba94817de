/*
 * Change listener that copies the product's combined ModelEntry into the horizon's product-type
 * property. It does nothing when the combined entry is null, or when the property does not already
 * hold a ModelEntry.
 */
package com.valrinix.experimental.viewer.model.picks;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProductStateListener implements ChangeListener {
	final AbstractProductModel product;

	ProductStateListener(AbstractProductModel product) {
		this.product = product;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		ModelEntry entry = (ModelEntry) this.product.combinedState.getValue();
		if (entry == null) {
			return;
		}
		if (this.product.horizon.productTypeProperty.getValue() instanceof ModelEntry) {
			this.product.horizon.productTypeProperty.setValueNotify(entry);
		}
	}
}
