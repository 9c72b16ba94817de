package com.valrinix.earth.well.log.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * Re-positions the chart view's divider when the window's settings pane is resized.
 */
class ResizeListener extends ComponentAdapter {

	final WellLogWindow owner;

	ResizeListener(WellLogWindow owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		LogCurveChartView view = WellLogWindow.getMediumEditor(owner);
		if (view != null) {
			SwingUtilities.invokeLater(new DividerPositioner(view));
		}
	}
}
