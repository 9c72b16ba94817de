/*
 * Swing listener that ties one check box to a series index and an XYLineAndShapeRenderer of a
 * ScatterPlot. Each click builds a new SeriesVisibilityWorker around this listener and calls
 * execute on it. The static accessors let that worker read the private fields.
 */
package com.valrinix.skippy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

class ChartCheckBoxListener implements ActionListener {

	private int index;
	private XYLineAndShapeRenderer renderer;
	private JCheckBox checkBox;

	public ChartCheckBoxListener(ScatterPlot owner, int index, XYLineAndShapeRenderer renderer, JCheckBox checkBox) {
		this.owner = owner;
		this.index = index;
		this.renderer = renderer;
		this.checkBox = checkBox;
	}

	@Override
	public void actionPerformed(ActionEvent action) {
		(new SeriesVisibilityWorker(this)).execute();
	}

	final ScatterPlot owner;

	static int getIndex(ChartCheckBoxListener self) {
		return self.index;
	}

	static JCheckBox getCheckBox(ChartCheckBoxListener self) {
		return self.checkBox;
	}

	static XYLineAndShapeRenderer getRenderer(ChartCheckBoxListener self) {
		return self.renderer;
	}

}
