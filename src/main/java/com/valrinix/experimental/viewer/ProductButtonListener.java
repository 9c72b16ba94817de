/*
 * Opens the product form for one product when its button is pressed, passing the panel's options,
 * the button itself and a false flag to ProductFormPanel.create.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.picks.RMOProduct;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ProductButtonListener implements ActionListener {
	final RMOProduct product;
	final JButton button;
	final ProductImportPanel panel;

	ProductButtonListener(ProductImportPanel outerThis2, RMOProduct product, JButton button) {
		super();
		this.panel = outerThis2;
		this.product = product;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ProductFormPanel.create(product, panel.options, button, false);
	}
}
