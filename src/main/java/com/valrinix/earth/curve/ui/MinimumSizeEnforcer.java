/*
 * Grows a resized component back up to its minimum size in either dimension. Only resize events
 * matter here, so the other three callbacks are left empty.
 */
package com.valrinix.earth.curve.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Sets the size dynamically to the minimum if it is less than it.
 */
class MinimumSizeEnforcer implements ComponentListener {
	
	final CurveScaleDialog owner;

	MinimumSizeEnforcer(CurveScaleDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		Component component = e.getComponent();
		Dimension minSize = component.getMinimumSize();
		// Each dimension is clamped on its own; for example, 300x80 with a minimum of 200x120
		// becomes 300x120. Sizes already above the minimum reach setSize unchanged.
		double width = Math.max(component.getWidth(), minSize.getWidth());
		double height = Math.max(component.getHeight(), minSize.getHeight());
		component.setSize((int) width, (int) height);
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}
}
