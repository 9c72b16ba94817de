/*
 * Repaints the grid view's viewport, reached through a static accessor, whenever a change event
 * arrives.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintListener2 implements ChangeListener {
	final ScrollGridView owner;

	RepaintListener2(ScrollGridView grid) {
		this.owner = grid;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		ScrollGridView.viewportOf(owner).repaint();
	}
}
