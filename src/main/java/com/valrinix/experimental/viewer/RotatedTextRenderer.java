/*
 * Overlay viewport that draws its text turned sideways for a vertical axis built from the given
 * range model.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;

import com.valrinix.experimental.viewer.model.AxisRangeModel;

public class RotatedTextRenderer extends AbstractOverlayViewport {

	public RotatedTextRenderer(AxisRangeModel rangeModel, ViewportHost positionable) {
		super(new VerticalAxis(rangeModel, positionable), positionable);
	}

	@Override
	protected void paintOverlay(Graphics2D g, String text) {
		// Moves the origin 18 pixels right and down by the text's width w, then rotates by minus a
		// quarter turn, so text drawn from the new origin runs upward from y = w to y = 0.
		g.translate(18, g.getFontMetrics().stringWidth(text));
		g.rotate(-1.5707963267948966D);
	}

	@Override
	protected int overlayHeight() {
		// The overlay height is taken from scrollHelper's y value.
		return scrollHelper.getY();
	}
}
