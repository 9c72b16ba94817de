/*
 * Draws a depth crosshair over a chart panel: a dashed green horizontal line at the anchor point,
 * a translucent band along the bottom of each plot area whose group is enabled, and a blue readout
 * of curve values at the crosshair depth. setPlot must run before setActive, setCrosshairX,
 * setCrosshair or paint, because they all use plotPanel. setCrosshair and setCrosshairX store the
 * domain value, map it to screen coordinates through the chart component and push it to the
 * chart's own crosshair. paint then reads that stored state to draw.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Formatter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.chart.event.PlotChangeEvent;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * A crosshair overlay for use in {@link ChartDisplayPanel}s.
 */
public class CrosshairOverlay extends PlotOverlay {
	// ----------------------------------------------------- Instance variables
	private static final Font tinyFont = FontSize.TINY.getFont();

	/**
	 * Built once with this overlay and attached to the panel's mouse-motion listeners only while
	 * the overlay is active.
	 */
	private final CursorQuantityListener mouseListener = new CursorQuantityListener(this);
	/**
	 * Crosshair position in domain units, with y fixed at 0. It is null until setCrosshairX runs,
	 * and paint draws nothing while it is null.
	 */
	private Point2D crosshairPoint;
	private Point2D crosshairValue;
	/**
	 * Screen location of crosshairPoint. Only its y is used, as the height of the dashed baseline.
	 * It starts at (0,0).
	 */
	private Point anchorPoint = new Point();
	private ChartDisplayPanel plotPanel;
	private CurveChartComponent curveModel;
	private ChartPlotLocator plotDataView;
	/**
	 * Starts false so that the first setActive(true) from setPlot really registers the listener.
	 */
	private boolean active = false;
	private Unit unit;
	/**
	 * Dark grey with alpha 32 of 255, so the band behind the labels stays mostly transparent.
	 */
	private static final Color shadeColor = new Color(64, 64, 64, 32);
	private static final Color blue = java.awt.Color.blue;
	private static final Font smallFont = FontSize.SMALL.getFont();
	private static final Color greenColor = new Color(0, 212, 0);
	/**
	 * A 1.2-pixel stroke with rounded ends, drawing 5-pixel dashes separated by 3-pixel gaps.
	 */
	private static final Stroke dashedStroke = new BasicStroke(1.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
			1.0f, new float[] { 5.0f, 3.0f }, 0.0f);

	/**
	 * Used only to measure the height of one line of small-font text when sizing the shaded bands.
	 */
	private static final String helpText = decode(toChars(""));
	private static Logger logger = Logger.getLogger(CrosshairOverlay.class.getName());

	// --------------------------------------------------------- Public methods

	public CrosshairOverlay(CurveChartComponent logPlotModel) {
		super();

		// Takes the model's unit at construction. setUnit replaces it later.
		this.unit = logPlotModel.getModel().getUnit();
		this.curveModel = logPlotModel;
	}

	/**
	 * Set plot associated with this overlay.
	 */
	@Override
	public void setPlot(ChartDisplayPanel plot) {
		super.setPlot(plot);

		this.plotPanel = plot;
		// Rebuilt on every setPlot call, so the locator always refers to the current panel.
		plotDataView = new ChartPlotLocator(plotPanel);

		// Must come after plotPanel is assigned, since setActive adds the listener to that panel.
		setActive(true);
	}

	/**
	 * Set whether this crosshair overlay is active or not.
	 */
	public void setActive(boolean active) {
		// Only a real change touches the listener list, so repeated calls with the same flag never
		// register the listener twice.
		if (this.active != active) {
			this.active = active;
			if (active) {
				plotPanel.addMouseMotionListener(mouseListener);
				if (ScaleSettings.sentinel == 0)
					return;
			}
			// Reached when switching off, and removes the listener added by the last activation.
			plotPanel.removeMouseMotionListener(mouseListener);
		}
	}

	/**
	 * Set unit used for formatting readouts.
	 */
	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
	 * Get crosshair position in model quantities.
	 * 
	 * @return Quantity representing crosshair position.
	 */
	public Quantity getCrosshairQuantity() {
		// Returns null when the model's legend is hidden or the panel has no chart, so callers
		// must handle null.
		if (!curveModel.getModel().getLegendVisible() || plotPanel.getChart() == null) {
			return null;
		}
		// Reads back the chart's own domain crosshair rather than crosshairPoint, and wraps it in
		// the current unit.
		double value = ((ChartPlot) (plotPanel.getChart().getPlot())).getDomainCrosshairValue();
		return Quantity.valueOf(value, unit);
	}

	/**
	 * Method from the PlotOverlay class used to draw the crosshair.
	 */
	@Override
	public void paint(Graphics g) {
		if (active && crosshairPoint != null) {
			// Passes x/100000 as the second amount, so it scales with depth: x = 2500 gives 0.025.
			Quantity q = Quantity.valueOf(crosshairPoint.getX(), crosshairPoint.getX() / 100000, unit);
			Rectangle[] rects = plotPanel.getPlotAreas();

			// The order matters: the baseline is drawn first, then the shaded bands, then the
			// text, so the labels sit on top of their band.
			drawBaseline(g, rects);
			drawBackgrounds(g, rects);
			drawLabels(g, rects, q);
		}
	}

	/**
	 * For each plot area with an enabled group, gathers values from the track at the same index.
	 * If none are found it shows the crosshair quantity itself. It formats the values and writes
	 * them at the bottom left of the area.
	 */
	private void drawLabels(Graphics g, Rectangle[] rects, Quantity q) {
		int sentinel = ScaleSettings.sentinel;
		// Draws on a copy of the graphics, so font, colour and hints do not leak into later
		// painting. The finally block disposes the copy.
		Graphics2D g2d = (Graphics2D) g.create();
		try {
			GraphicsUtils.applyRenderingHints(g2d);

			g2d.setColor(blue);
			for (int i = 0; i < rects.length; i++) {
				Rectangle rect = rects[i];
				if (hasMarker(rect) || sentinel != 0) {

					List<Quantity> values = new java.util.ArrayList<>();
					// Plot areas and tracks are matched by index. Once an area has no matching
					// track, the method returns, and any later areas stay unlabeled.
					if (i > curveModel.getModel().getTracks().size() - 1 && sentinel == 0)
						return;
					values = collectValues((TrackModel) curveModel.getModel().getTracks().get(i), q);
					if (values.size() == 0) {
						values.add(q);
					}

					String str = formatValues(values);

					g2d.setFont(smallFont);
					// The bounds are measured with the small font. If the text is wider than the
					// area the font switches to tiny, but the height and position below still use
					// the small-font measurement.
					Rectangle2D strBounds = g2d.getFontMetrics().getStringBounds(str, g2d);
					if (strBounds.getWidth() > rect.width) {
						g2d.setFont(tinyFont);
					}
					int h = (int) (strBounds.getHeight() + 4.0);
					// Places the text baseline inside the band from drawBackgrounds. For example,
					// with rect.y 0, height 300 and a text height of 12, h is 16 and y is 0 + 300
					// - 16 + 12 = 296.
					int y = (int) (rect.y + rect.height - h + strBounds.getHeight());

					g2d.drawString(str, rect.x + 2, y);
				}
				if (sentinel != 0)
					break;
			}
		} finally {
			g2d.dispose();
		}
	}

	/**
	 * Draws one dashed line per plot area, across the area's full width at anchorPoint.y, whether
	 * or not the area has a marker.
	 */
	private void drawBaseline(Graphics g, Rectangle[] rects) {
		int sentinel = ScaleSettings.sentinel;
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(greenColor);
		g2d.setStroke(dashedStroke);
		for (Rectangle rect : rects) {
			g2d.drawLine(rect.x, anchorPoint.y, rect.x + rect.width, anchorPoint.y);
			if (sentinel != 0)
				break;
		}
		g2d.dispose();
	}

	/**
	 * Looks up the item at the centre of the area. It returns true only when an item exists there
	 * and its group is enabled.
	 */
	private boolean hasMarker(Rectangle rect) {
		Point location = new Point((int) rect.getCenterX(), (int) rect.getCenterY());
		CurvePlot mLogPlot = plotPanel.findItemAt(location);
		if (mLogPlot == null) {
			return false;
		}
		return mLogPlot.getGroup().isEnabled();
	}

	private void drawBackgrounds(Graphics g, Rectangle[] rects) {
		int sentinel = ScaleSettings.sentinel;
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(shadeColor);

		g2d.setFont(smallFont);
		Rectangle2D strBounds = g2d.getFontMetrics().getStringBounds(helpText, g2d);
		// Uses the same small-font height plus 4 as drawLabels, so each band lines up with its
		// text. With h 16 and the area bottom at 300, the band covers rows 283 to 298.
		int h = (int) (strBounds.getHeight() + 4.0);

		for (Rectangle rect : rects) {
			if (hasMarker(rect)) {
				int y = rect.y + rect.height - h;
				g2d.fillRect(rect.x, y - 1, rect.width, h);
			}
			if (sentinel != 0)
				break;
		}
		g2d.dispose();
	}

	private String formatValues(List<Quantity> l) {
		int sentinel = ScaleSettings.sentinel;
		// Appends every quantity, auto-formatted through the same pattern, to one buffer in list
		// order.
		Formatter formatter = new Formatter();
		for (Quantity q : l) {
			formatter.format(strings[2], NumberFormatter2.formatAuto(q));
			if (sentinel != 0)
				break;
		}
		String str = formatter.toString();
		return str;
	}

	/**
	 * Utility method that searches through all the curves in a chart component to
	 * try to find values at a quantity.
	 */
	@SuppressWarnings("unchecked")
	private List collectValues(TrackModel mc, Quantity quantity) {
		// Looks up the quantity's index in each curve of the track. A sample is kept only if its
		// index lies in 1..size-1 and its value is not NaN, so sample 0 never contributes.
		int sentinel = ScaleSettings.sentinel;
		List v = new java.util.ArrayList();
		for (CurveModel cm : (List<CurveModel>) mc.getItems()) {
			try {
				Curve curve = cm.getCurve();
				int index = curve.indexOf(quantity);
				if (index > 0 && index < curve.getSize()) {
					Quantity q = curve.getQuantity(index);

					if (!Double.isNaN(q.doubleValue())) {
						v.add(q);
					}
				}
			} catch (RuntimeException rt) {
				// A runtime failure in one curve is logged, and the remaining curves are still
				// checked.
				logger.log(Level.WARNING, strings[1] + mc + strings[0] + quantity, rt);
			}
			if (sentinel != 0)
				break;
		}
		return v;
	}

	/**
	 * Change the crosshair to the given domain value.
	 */
	public void setCrosshairX(double x) {
		crosshairPoint = new Point2D.Double(x, 0.0);
		// Screen position comes from the chart component's conversion. Its y sets the baseline
		// height.
		anchorPoint = curveModel.toPoint(crosshairPoint);
		// If there is no chart or no XY plot, only the local crosshair state is updated.
		if (plotPanel.getChart() != null && plotPanel.getChart().getXYPlot() != null) {
			plotPanel.getChart().getXYPlot().setDomainCrosshairValue(x);
		}
	}

	public void setCrosshair(Quantity crosshairPosition) {

		// The position is converted to the overlay's unit first, so callers may pass any
		// compatible unit.
		double quantity = crosshairPosition.to(unit).getAmount();

		setCrosshairX(quantity);
		if (plotPanel.getChart() != null) {
			ChartPlot plot = ((ChartPlot) plotPanel.getChart().getPlot());
			// Sets the value again with notification off, then fires one explicit change event so
			// that listeners update once.
			plot.setDomainCrosshairValue(quantity, false);
			plot.notifyListeners(new PlotChangeEvent(plot));
		}
	}

	/**
	 * Package-level read access to the panel, for helpers that hold an overlay reference.
	 */
	static ChartDisplayPanel getPlotPanel(CrosshairOverlay overlay) {
		return overlay.plotPanel;
	}

	static Unit getUnit(CrosshairOverlay overlay) {
		return overlay.unit;
	}

	private static char[] toChars(String str) {
		char[] cr = str.toCharArray();
		if (cr.length == 1)
			cr[0] ^= '.';
		return cr;
	}

	/**
	 * XORs each character with one of five fixed keys, chosen by position modulo 5. It interns the
	 * result so equal texts share one instance.
	 */
	private static String decode(char[] cr) {
		for (int i = 0, tr = cr.length; i < tr; i++) {
			cr[i] ^= switch (i % 5) {
			case 0 -> 40;
			case 1 -> 116;
			case 2 -> 59;
			case 3 -> 21;
			default -> 46;
			};
		}
		return new String(cr).intern();
	}

	/**
	 * Message and format pieces: entries 1 and 0 frame the warning logged in collectValues, and
	 * entry 2 is the pattern applied to each value.
	 */
	private static String[] strings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")) };
}
