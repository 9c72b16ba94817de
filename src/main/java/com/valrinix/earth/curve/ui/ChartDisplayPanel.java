/*
 * Extends the JFreeChart ChartPanel so that extra PlotOverlay objects are painted on top of the
 * chart after its normal rendering. Conversions between screen points and data coordinates, plot
 * lookup and plot-area queries are all passed to a ChartPlotLocator built around this panel. The
 * constructor binds each overlay to this panel, fixes the draw-size limits, and chooses the popup
 * menu and mouse-zoom behaviour from the model's flags. updateEmptyState adds or removes a centred
 * label depending on whether the model has any tracks, so it must be called again whenever the
 * track count changes.
 */
package com.valrinix.earth.curve.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

/**
 * A chart panel that paints additional overlays and converts between screen
 * and data coordinates.
 */
public class ChartDisplayPanel extends ChartPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(ChartDisplayPanel.class.getName());

	private final CurveChartComponent chartModel;
	/**
	 * Overlays painted after the chart, in array order; null when the constructor received null,
	 * and paintComponent checks for that.
	 */
	private final List items;
	private final ChartPlotLocator handler = new ChartPlotLocator(this);
	/**
	 * Non-null exactly while the empty-state label is shown; updateEmptyState uses it so the label
	 * is never added twice.
	 */
	private JLabel emptyLabel = null;
	private JPanel emptyPanel = null;

	/**
	 * Index 1 holds the empty-state label text and index 0 holds the BorderLayout constraint used
	 * to place that label.
	 */
	private static String[] labels = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
	};

	/**
	 * Creates a new panel with the given model.
	 * @param model the chart component supplying the model
	 * @param items any additional items to be painted on this chart panel
	 */
	public ChartDisplayPanel(CurveChartComponent model, PlotOverlay[] items) {
		// No chart is supplied at this point, so the panel starts with a null chart.
		super(null, true); // doBuffering = true
		if (items != null) {
			this.items = Arrays.asList(items);
			for (Object item : this.items) {
				((PlotOverlay)item).setPlot(this);
			}
		}
		else {
			this.items = null;
		}
		this.chartModel = model;
		// ChartPanel draws at the component size while it lies between these minimum and maximum
		// draw sizes; outside that range it scales the drawing.
		setMaximumDrawHeight(5000);
		setMaximumDrawWidth(5000);
		setMinimumDrawHeight(100);
		setMinimumDrawWidth(100);
		setPreferredSize(new Dimension(100, 350));
		MultiTrackChartModel chartModel = model.getModel();
		// A popup menu is installed only when the model's auto-scale flag is set; passing null
		// leaves the panel without one.
		setPopupMenu(chartModel.getAutoScale() ? new ChartPopupMenu(this) : null);
		// The suspended flag turns horizontal and vertical mouse zoom on or off together.
		setMouseZoomable(chartModel.getSuspended(), chartModel.getSuspended());
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// Overlays are painted only after the chart itself, so they end up on top of it.
		super.paintComponent(g);
		if (items != null) {
			for (Iterator it = items.iterator(); it.hasNext();) {
				((PlotOverlay)it.next()).paint(g);
			}
		}
	}

	public Point2D toDataPoint(Point pointAt, boolean updateDataArea) {
		return handler.screenToData(pointAt, updateDataArea);
	}

	public Point toScreenPoint(Point2D point) {
		return handler.dataToScreen(point);
	}

	public CurvePlot findItemAt(Point p) {
		return handler.findPlotAt(p);
	}

	/**
	 * The createNew flag is passed to the locator unchanged; ChartPopupMenu calls this with true.
	 */
	public CurvePlot findItemAtOrNearest(Point p, boolean createNew) {
		return handler.findPlotAt(p, createNew);
	}

	public Rectangle getPlotArea() {
		return handler.getPlotBounds();
	}

	public Rectangle[] getPlotAreas() {
		return handler.getSubplotBounds();
	}

	public void updateEmptyState() {
		if (chartModel.getModel().getTracks().size() == 0) {
			if (emptyLabel != null)
				return;
			// The label goes onto this panel itself, which first gets a BorderLayout so that the
			// string constraint applies.
			emptyPanel = this;
			emptyPanel.setLayout(new BorderLayout());
			emptyLabel = new JLabel();
			emptyLabel.setText(labels[1]);
			emptyLabel.setHorizontalAlignment(JLabel.CENTER);
			emptyPanel.add(emptyLabel, labels[0]);
			emptyPanel.repaint();
		}
		else if (emptyLabel != null) {
			// This branch runs only while the label exists, so repeated calls with tracks present
			// do nothing.
			emptyPanel.remove(emptyLabel);
			emptyPanel.repaint();
			emptyLabel = null;
		}
	}

	static CurveChartComponent getChartModel(ChartDisplayPanel cdp1) {
		return cdp1.chartModel;
	}

	/**
	 * A one-character string gets an extra XOR with the fifth key here; longer strings pass
	 * through unchanged.
	 */
	private static char[] xorChars(String s) {
		char[] a = s.toCharArray();
		if (a.length == 1) a[0] ^= 126;
		return a;
	}

	// Reverses the XOR encoding of a string constant.
	private static String decodeString(char[] a) {
		// Each character is XORed with one of five keys, picked by its index modulo 5, and the
		// result is interned.
		for (int i = 0, len = a.length; i < len; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 6; break;
				case 1: key = 58; break;
				case 2: key = 80; break;
				case 3: key = 4; break;
				default: key = 126; break;
			}
			a[i] ^= key;
		}
		return (new String(a)).intern();
	}
}
