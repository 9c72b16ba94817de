/*
 * Adapts rectangle-change events into zoom calls: every new bounds rectangle is passed straight to
 * the wrapped notifier's zoomTo.
 */
package com.valrinix.viz;

import java.awt.Rectangle;

class RectangleForwarder implements RectangleListener {
	final AbstractBoundsNotifier chart;

	RectangleForwarder(final AbstractBoundsNotifier chart) {
		this.chart= chart;
	}

	@Override
	public void onRectangleChanged(final Rectangle bounds) {
		chart.zoomTo(bounds);
	}
}
