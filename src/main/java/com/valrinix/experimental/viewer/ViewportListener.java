/*
 * Rectangle listener that forwards every rectangle change to the root of its GLLayerGroup.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.RectangleListener;

import java.awt.Rectangle;

class ViewportListener implements RectangleListener {
	final GLLayerGroup owner;

	ViewportListener(GLLayerGroup gLLayerGroup) {
		this.owner = gLLayerGroup;
	}

	@Override
	public void onRectangleChanged(Rectangle rect) {
		this.owner.getRoot().onRectangleChanged(rect);
	}
}
