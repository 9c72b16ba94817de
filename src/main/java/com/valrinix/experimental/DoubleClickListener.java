/*
 * Mouse listener that fires the given observable when a click arrives as part of a double or
 * longer multi-click.
 */
package com.valrinix.experimental;

import com.valrinix.util.ChainedObservable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
	final ColorPaletteList owner;
	final ChainedObservable listener;

	DoubleClickListener(final ColorPaletteList owner, ChainedObservable listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A single click has count 1 and is ignored.
		if (e.getClickCount() > 1) {
			listener.fire();
		}
	}
}
