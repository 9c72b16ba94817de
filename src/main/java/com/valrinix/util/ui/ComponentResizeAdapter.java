/*
 * Refreshes a BarPanel each time a component this is registered on reports a resize, by calling
 * the panel's updateItems.
 */
package com.valrinix.util.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeAdapter extends ComponentAdapter {
	final BarPanel target;

	private ComponentResizeAdapter(BarPanel target) {
		this.target = target;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		target.updateItems();
	}

	ComponentResizeAdapter(BarPanel barpanel, Placeholder placeholder) {
		this(barpanel);
	}
}
