/*
 * Reacts to any action event by calling queueAll on the product held by its ProductPanelBuilder;
 * the event itself is never read.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener {

	final ProductPanelBuilder owner;
	
	ActionDelegateListener(final ProductPanelBuilder _owner) {
		owner = _owner;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Queues the whole product for background processing.
		owner.product.queueAll();
	}
	
}
