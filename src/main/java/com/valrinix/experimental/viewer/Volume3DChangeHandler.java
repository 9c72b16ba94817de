/*
 * Toggle button that, when applied to an item, removes that item's products from the owning
 * panel's session model.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.util.ItemList2;

import java.awt.Component;

import javax.swing.JComponent;

class Volume3DChangeHandler extends ModelToggleButton {

	Volume3DChangeHandler(final DeliveryModelPanel tree, final Component parent,
			final ItemList2 itemProvider,
			final GhostHorizonLayer selectedItem,
			final JComponent options[]) {
		super(parent, itemProvider, selectedItem, options);
		owner = tree;
	}

	protected void applyProducts(final GhostHorizonLayer item) {
		// Both products are removed when present and null ones are skipped, so an item with
		// neither leaves the model unchanged. The one from getProduct goes first.
		Volume3DProduct currentProduct = item.getPimpProduct();
		Volume3DProduct updatedProduct = item.getProduct();
		if (updatedProduct != null)
			owner.session.getModel().remove(updatedProduct);
		if (currentProduct != null)
			owner.session.getModel().remove(currentProduct);
	}

	@Override
	protected void applyProducts(final ViewerItem item) {
		// Every item applied must be a GhostHorizonLayer, or this cast throws ClassCastException.
		applyProducts((GhostHorizonLayer) item);
	}

	final DeliveryModelPanel owner;
}
