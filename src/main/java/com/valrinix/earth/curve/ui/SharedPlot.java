package com.valrinix.earth.curve.ui;

import org.jfree.chart.axis.ValueAxis;

/**
 * <code>SharedPlot</code> is a plot whose zoomability follows the suspended
 * state of the model of its chart component.
 */
class SharedPlot extends ChartPlot {

	final CurveChartComponent chart;

	/**
	 * Builds a shared plot.
	 * 
	 * @param chart
	 *            <code>CurveChartComponent</code> owning the shared plot.
	 * @param domain
	 *            <code>ValueAxis</code> of the shared plot.
	 */
	SharedPlot(CurveChartComponent chart, ValueAxis domain) {
		super(domain);
		this.chart = chart;
	}

	@Override
	public boolean isDomainZoomable() {
		return CurveChartComponent.getModelOf(this.chart).getSuspended();
	}

	@Override
	public boolean isRangeZoomable() {
		return CurveChartComponent.getModelOf(this.chart).getSuspended();
	}

}
