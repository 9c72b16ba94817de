/*
 * Overlay viewport around a HeaderRuler, which is built from the axis model when none is given.
 * Its overlay paint only translates the graphics 18 pixels down, and its overlay height is the
 * scroll helper's x value.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;

import com.valrinix.experimental.viewer.model.AxisRangeModel;

public class ShiftedView extends AbstractOverlayViewport {
	public ShiftedView(AxisRangeModel model, ViewportHost sourceModel) {
		this(new HeaderRuler(model, sourceModel), sourceModel);
	}

	public ShiftedView(HeaderRuler ruler, ViewportHost sourceModel) {
		super(ruler, sourceModel);
	}

	@Override
	protected void paintOverlay(Graphics2D g, String label) {
		g.translate(0, 18);
	}

	@Override
	protected int overlayHeight() {
		return scrollHelper.getX();
	}
}
