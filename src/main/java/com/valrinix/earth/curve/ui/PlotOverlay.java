/*
 * Base for overlays drawn on a ChartDisplayPanel. It keeps the panel given to setPlot and leaves
 * painting to subclasses.
 */
package com.valrinix.earth.curve.ui;

import java.awt.Graphics;

public abstract class PlotOverlay {
	private ChartDisplayPanel plot;

	public abstract void paint(Graphics g);

	public void setPlot(ChartDisplayPanel plot) {
		this.plot = plot;
	}

	public ChartDisplayPanel getPlot2() {
		return plot;
	}
}
