/*
 * A JFreeChart plot that reserves a fixed axis thickness on one side, chosen by the time/depth
 * orientation, and has one zoom flag for both directions. calculateAxisSpace lets the superclass
 * compute the space, then overrides the left or bottom edge with the configured spacing.
 */
package com.valrinix.earth.curve.ui;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;

/**
 * 
 * <code>DepthAxisPlot</code> is a plot reserving a fixed axis space on the
 * side given by its orientation.
 * 
 */
class DepthAxisPlot extends ChartPlot {

	private final int spacing;

	private PlotMode orientation;

	private final boolean zoomable;

	final CurveChartComponent chart;

	/**
	 * Builds a time/depth or depth plot.
	 * 
	 * @param chart
	 *            <code>CurveChartComponent</code> owning the plot.
	 * @param domain
	 *            <code>NumberAxis</code> parameter axis.
	 * @param spacing
	 *            <code>int</code> size of the axis.
	 * @param orientation
	 *            <code>PlotMode</code> orientation of the axis.
	 * @param zoomable
	 *            whether the plot can be zoomed.
	 */
	public DepthAxisPlot(CurveChartComponent chart, NumberAxis domain,
			int spacing, PlotMode orientation, boolean zoomable) {
		super(domain);
		this.chart = chart;
		this.spacing = spacing;
		this.orientation = orientation;
		this.zoomable = zoomable;
	}

	@Override
	protected AxisSpace calculateAxisSpace(Graphics2D g2,
			Rectangle2D plotArea) {
		// The orientation branches return only when this static value is 0. Otherwise control
		// reaches the throw.
		int sentinel = ScaleSettings.sentinel;
		ValueAxis valueAxis_0 = this.getDomainAxis();
		ValueAxis valueAxis_1 = this.getDomainAxis();
		// The lower and upper bounds of the domain axis range must be finite and not NaN.
		// Otherwise the space is not computed.
		if (!Double.isInfinite(valueAxis_0.getRange().getLowerBound())
				&& !Double.isNaN(valueAxis_0.getRange().getLowerBound())
				&& !Double.isInfinite(valueAxis_0.getRange().getUpperBound())
				&& !Double.isNaN(valueAxis_0.getRange().getUpperBound())
				&& !Double.isInfinite(valueAxis_1.getRange().getLowerBound())
				&& !Double.isNaN(valueAxis_1.getRange().getLowerBound())
				&& !Double.isInfinite(valueAxis_1.getRange().getUpperBound())
				&& !Double.isNaN(valueAxis_1.getRange().getUpperBound())) {

			AxisSpace result = super.calculateAxisSpace(g2, plotArea);
			// With spacing 40, the left edge is set to 40 whatever the superclass computed, and
			// the other edges keep the superclass values.
			if (orientation == PlotMode.TIMEDEPTH_LEFT_TO_RIGHT) {
				result.setLeft(spacing);
				if (sentinel == 0)
					return result;
			}

			if (orientation == PlotMode.TIMEDEPTH_TOP_TO_BOTTOM) {
				result.setBottom(spacing);
				if (sentinel == 0)
					return result;
			}

			// Any orientation other than the two time/depth modes ends up here, and the mode is
			// appended to the message.
			throw new IllegalArgumentException(this.labels[_2]
					+ orientation);
		}
		// For an unusable range, a warning is logged and an empty AxisSpace is returned instead of
		// throwing.
		CurveChartComponent.getLogger().warning(this.labels[_1]);
		return new AxisSpace();
	}

	@Override
	public boolean isDomainZoomable() {
		// The same flag answers for both the domain and the range.
		return zoomable;
	}

	@Override
	public boolean isRangeZoomable() {
		return zoomable;
	}

	private static String[] labels =

		new String[] { decodeString(decodeChars("")),
				decodeString(decodeChars("")) };

	private static int _1 = 0;

	private static int _2 = 1;

	private static char[] decodeChars(String arg) {
		char[] carr = arg.toCharArray();
		if (carr.length == 1) {
			carr[0] ^= 0x03;
		}
		return carr;
	}

	/**
	 * This uses the same per-position XOR scheme as decodeChars, with this class's own five keys.
	 */
	private static String decodeString(char[] s) {
		int i = 0;
		for (int ls = s.length; i < ls; i++) {
			switch (i % 5) {
			default:
				s[i] ^= 0x03;
				break;
			case 0:
				s[i] ^= 0x2c;
				break;
			case 1:
				s[i] ^= 0x21;
				break;
			case 2:
				s[i] ^= 0x4d;
				break;
			case 3:
				s[i] ^= 0x2a;
				break;
			}
		}
		return new String(s).intern();
	}

}
