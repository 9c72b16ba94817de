package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener2 implements ActionListener {

	final ActionHost owner;
	/** On a product form's action button (ProductPanelBuilder): the product computes all its results again. */
	final ProductPanelBuilder builder;

	OwnerActionListener2(ActionHost owner) {
		this.owner = owner;
		this.builder = null;
	}

	OwnerActionListener2(ProductPanelBuilder builder) {
		this.owner = null;
		this.builder = builder;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (builder != null) {
			builder.product.refreshAll();
			return;
		}
		owner.onAction();
	}

}
