/*
 * Starts the owner's product via threadedOptions when an action fires, reading owner.product fresh
 * on each event.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
	final ProductPanelBuilder owner;

	RefreshActionListener2(ProductPanelBuilder listenerAdapter) {
		this.owner = listenerAdapter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.product.threadedOptions();
	}
}
