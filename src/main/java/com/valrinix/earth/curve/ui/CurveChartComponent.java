/*
 * Swing component that turns a MultiTrackChartModel into a JFreeChart shown on a
 * ChartDisplayPanel. rebuildPlots makes one XY subplot per track, each with a value axis from
 * createValueAxis, and buildChart combines those subplots under a parent plot that carries the
 * shared depth axis. Model changes only raise flags: markDirty sets pending, and each
 * actionPerformed call consumes it with one rebuild. The finished chart reports back through
 * chartProgress and chartChanged, which pass redraw and crosshair-offset notices to the registered
 * ScaleVisitor observers. When ScaleSettings.performanceMode is nonzero, the loops over tracks,
 * curves and plots stop after the first item they use.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;
import com.valrinix.earth.well.log.WellFactory;
import com.valrinix.util.Visitable;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.math.Range2;
import com.valrinix.util.swing.ItemSource;
import com.valrinix.util.swing.QuantityDataSet;
import com.valrinix.util.swing.ResponsivePanel;
import com.valrinix.util.swing.TimedListenerDispatcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeEventType;
import org.jfree.chart.event.ChartChangeListener;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
  * Swing component for showing curve charts.
  */
public class CurveChartComponent extends JComponent implements ChartProgressListener, ChartChangeListener, PointConverter, CurveItemListener, QuantityChangeListener, ItemSource, ActionListener {
	private static final long serialVersionUID = 1;
	public static final Color gridColor = Color.GRAY;
	public static final Stroke gridStroke = XYPlot.DEFAULT_GRIDLINE_STROKE;
	static final Color backgroundColor = Color.WHITE;
	protected static final int defaultCacheSize = 100;
	/**
	 * Process-wide ScaleVisitor slot shared by all instances, read and written through the two
	 * static accessors below.
	 */
	private static ScaleVisitor sharedListener = null;

	private MultiTrackChartModel model;
	private ChartDisplayPanel chartCanvas;
	/**
	 * Set by markCurveChanged and cleared by chartProgress when drawing finishes, so one finished
	 * draw sends one redraw notice.
	 */
	private boolean needsRefresh = true;
	/**
	 * While false, markDirty does nothing, so model changes queue no rebuild until auto-refresh is
	 * turned back on.
	 */
	private boolean autoRefresh = true;
	/**
	 * Crosshair overlay; chartChanged, setQuantity, setUnit and createPlot skip their overlay
	 * steps while it is null.
	 */
	private CrosshairOverlay measurement;
	/**
	 * Observers of type ScaleVisitor that receive the redraw visitor and the OffsetTool notices.
	 */
	private WeakObserverRegistry eventDispatcher = new WeakObserverRegistry();
	/**
	 * One visitor reused for every redraw notice sent by scheduleRepaint.
	 */
	private final ScaleTool redrawListener = new ScaleTool(this);
	/**
	 * Subplots built by rebuildPlots; the list is also the lock that rebuildPlots and buildChart
	 * hold while they touch it.
	 */
	private final List plots = new ArrayList();
	private ResponsivePanel chartHolder;
	/**
	 * Last crosshair value announced by chartChanged, used to suppress repeat notices for an
	 * unchanged value.
	 */
	private Quantity lastQuantity;
	/**
	 * When true, every finished draw sends a redraw notice even if needsRefresh is not set.
	 */
	private boolean forceUpdate = false;
	/**
	 * Rebuild request consumed by actionPerformed; it starts true so the first actionPerformed
	 * call builds the chart.
	 */
	private boolean pending = true;
	/**
	 * Becomes true in reset; other classes read it through isReadyOf.
	 */
	private boolean ready = false;
	private final static Logger logger = Logger.getLogger(
			CurveChartComponent.class.getName());
	/**
	 * One dispatcher shared by every instance; each constructor registers its component here as a
	 * listener.
	 */
	static final TimedListenerDispatcher throttle = new TimedListenerDispatcher(100);
	/**
	 * Single receiver of notifyListener events; setListener replaces it rather than adding
	 * another.
	 */
	private EventObjectListener listener;

	/**
	 * Lets the canvas refresh its empty-chart state, then marks the component ready for isReadyOf
	 * callers.
	 */
	public void reset(){
		chartCanvas.updateEmptyState();
		this.ready = true;
	}

	/**
	 * Construct a CurveChart display component for the provided chart model.
	 * @param model
	 */
	public CurveChartComponent(MultiTrackChartModel model) {
		this.model = model;
		model.addListener(this);
		// The canvas starts with no overlays.
		this.chartCanvas = new ChartDisplayPanel(this, new PlotOverlay[0]);
		setLayout(new BorderLayout());
		// The holder must exist before rebuildPlots runs, because rebuildPlots sets its minimum
		// width only when it is non-null.
		chartHolder = new ResponsivePanel(300, chartCanvas);
		add(chartHolder, encodedStrings[9]);
		rebuildPlots();
		// No chart is built in the constructor; pending already starts true, so the first
		// actionPerformed call builds it.
		markDirty();
		throttle.addListener(this);
	}

	/**
	 * Returns its argument so a caller can store and use the listener in one expression.
	 */
	static ScaleVisitor setSharedListener(ScaleVisitor listener) {
		sharedListener = listener;
		return listener;
	}

	static ScaleVisitor getSharedListener() {
		return sharedListener;
	}

	/**
	 * Builds the parent plot that holds the track subplots around one depth axis; that axis keeps
	 * the model's unit label only when the model is inverted.
	 */
	private ChartPlot createPlot() {
		boolean performance = ScaleSettings.performanceMode != 0;
		NumberAxis rangeAxis = new NumberAxis(this.model.getUnitLabel());
		rangeAxis.setAutoRangeIncludesZero(false);
		if (!this.model.getInverted()) {
			rangeAxis.setLabel(null);
		}
		rangeAxis.setVisible(this.model.getVisible());

		// The end depth becomes the lower bound and the start depth the upper bound; a null depth
		// leaves that bound at the axis default.
		if (this.model.getEndDepth() != null) {
			rangeAxis.setLowerBound(this.model.getEndDepth()
					.getAmount());
		}
		if (this.model.getStartDepth() != null) {
			rangeAxis.setUpperBound(this.model.getStartDepth()
					.getAmount());
		}

		ChartPlot plot;
		// A track width of Integer.MAX_VALUE selects a SharedPlot, except in performance mode,
		// where a DepthAxisPlot is used as for any finite width.
		if (this.model.getTrackWidth() == Integer.MAX_VALUE) {
			plot = new SharedPlot(this, rangeAxis);
			if (performance) {
				plot = new DepthAxisPlot(this, rangeAxis,
						this.model.getTrackWidth(),
						this.model.getDepthMode(),
						this.model.getSuspended());
			}
		} else {
			plot = new DepthAxisPlot(this, rangeAxis,
					this.model.getTrackWidth(),
					this.model.getDepthMode(),
					this.model.getSuspended());
		}

		// Left-to-right time-depth mode uses VERTICAL orientation with the depth axis not
		// inverted; other modes, and performance mode, use HORIZONTAL with it inverted.
		if (this.model.getDepthMode() == PlotMode.TIMEDEPTH_LEFT_TO_RIGHT) {
			rangeAxis.setInverted(false);
			plot.setOrientation(PlotOrientation.VERTICAL);
			if (performance) {
				rangeAxis.setInverted(true);
				plot.setOrientation(PlotOrientation.HORIZONTAL);
			}
		} else {
			rangeAxis.setInverted(true);
			plot.setOrientation(PlotOrientation.HORIZONTAL);
		}
		plot.setGap(10.0D);
		plot.setRangeAxisLocation(this.model.getTopAxisLocation());
		plot.setDomainAxisLocation(this.model.getAxisLocation());
		plot.setDomainGridlineStroke(gridStroke);
		plot.setRangeGridlineStroke(gridStroke);
		plot.setDomainGridlinePaint(gridColor);
		plot.setRangeGridlinePaint(gridColor);
		// The overlay is switched on or off to match the model's legend visibility each time a
		// parent plot is created.
		if (this.measurement != null)
			this.measurement.setActive(this.model.getLegendVisible());
		return plot;
	}

	/**
	 * Only raises the pending flag; the rebuild happens later in actionPerformed, so several calls
	 * before then still cost a single rebuild.
	 */
	void markDirty() {
		if (this.autoRefresh) {
			this.pending = true;
		}
	}

	/**
	 * Assembles a new JFreeChart from the current subplots while holding the plots lock, so
	 * rebuildPlots cannot replace the list during the loop.
	 */
	private JFreeChart buildChart() {
		boolean performance = ScaleSettings.performanceMode != 0;
		synchronized (this.plots) {
			ChartPlot plot = createPlot();
			Iterator it = this.plots.iterator();
			while (it.hasNext()) {
				XYPlot curve = (XYPlot) it.next();
				// A CurvePlot has its outline refreshed and is added with its group's dataset;
				// outside performance mode nothing more is done for it.
				if ((curve instanceof CurvePlot)) {

					CurvePlot plotter = (CurvePlot) curve;
					plotter.updateOutline();

					plot.addPlot(curve, plotter.getGroup()
							.getDataSet());

					if (!performance) {
						continue;
					}
				}

				// A CurvePlot2 is added with its curve data's dataset, and in performance mode is
				// added a second time without one; any other subplot, including a CurvePlot that
				// reaches here in performance mode and is not a CurvePlot2, is added without a
				// dataset.
				if ((curve instanceof CurvePlot2)) {

					CurvePlot2 p = (CurvePlot2) curve;
					plot.addPlot(curve, p.getCurveData()
							.getDataSet());

					if (performance) {
						plot.addPlot(curve);
					}
				} else {
					plot.addPlot(curve);
				}

				if (performance) {
					break;
				}
			}
			// The chart has no title and no legend; registering this component as progress and
			// change listener is what drives chartProgress and chartChanged.
			JFreeChart chart = new JFreeChart(null, null, plot, false);
			chart.setBackgroundPaint(backgroundColor);
			chart.addProgressListener(this);
			chart.addChangeListener(this);
			return chart;
		}
	}

	/**
	 * Replaces the subplot list with one plot per track in model order, taking the plots lock
	 * first and then the model lock; other code that takes both should keep this order to avoid
	 * deadlock.
	 */
	private void rebuildPlots() {
		boolean performance = ScaleSettings.performanceMode != 0;
		synchronized (this.plots) {
			this.plots.clear();
			int i = 0;
			synchronized (this.model) {
				List trackList = this.model.getTracks();
				// Copies the track list into an array so the loop works on a snapshot.
				TrackModel[] tracks = (TrackModel[]) new ArrayList(
						trackList)
						.toArray(
								new TrackModel[trackList.size()]);
				int t = 0;
				while (t < tracks.length) {
					TrackModel track = tracks[t];
					if ((track != null) || (performance)) {

						XYPlot plot;
						// A track without a renderer gets a CurvePlot tied to this component; a
						// track with a renderer, and every track in performance mode, gets a
						// CurvePlot2.
						if (track.getRenderer() == null) {
							plot = new CurvePlot(this, track);
							if (performance) {
								plot = new CurvePlot2(track);
							}
						} else {
							plot = new CurvePlot2(track);
						}

						// The final false stops the axis change from sending a change notice while
						// the plot is still being set up.
						plot.setRangeAxis(0, createValueAxis(track), false);

						// Applies the orientation rule from createPlot to each subplot's domain
						// axis so the subplots match the parent.
						if (this.model.getDepthMode() == PlotMode.TIMEDEPTH_LEFT_TO_RIGHT) {
							plot.getDomainAxis().setInverted(false);
							plot.setOrientation(PlotOrientation.VERTICAL);
							if (performance) {
								plot.getDomainAxis().setInverted(true);
								plot.setOrientation(PlotOrientation.HORIZONTAL);
							}
						} else {
							plot.getDomainAxis().setInverted(true);
							plot.setOrientation(PlotOrientation.HORIZONTAL);
						}

						this.plots.add(plot);
						int a = 0;
						// Applies the model's axis locations to every range axis of the subplot,
						// or only to the first in performance mode.
						while (a < plot.getRangeAxisCount()) {
							plot.setRangeAxisLocation(a,
									this.model.getTopAxisLocation());
							plot.setDomainAxisLocation(a,
									this.model.getAxisLocation());

							a++;

							if (performance) {
								break;
							}
						}
						plot.setDomainGridlineStroke(gridStroke);
						plot.setRangeGridlineStroke(gridStroke);
						plot.setDomainGridlinePaint(gridColor);
						plot.setRangeGridlinePaint(gridColor);
					}
					t++;

					if (performance) {
						break;
					}
				}
				i++;

				// Reserves 25 pixels per track, so 8 tracks give a minimum width of 200.
				if ((this.chartHolder != null) && (tracks != null))
					this.chartHolder.setMinWidth(tracks.length * 25);
			}
		}
	}

	/**
	 * Builds one track's value axis from a copy of its range settings: logarithmic or linear, no
	 * margins, no auto-range, and a bold label set to the track name (a single space when null),
	 * then scaled by the scale mode.
	 */
	private ValueAxis createValueAxis(TrackModel track) {
		boolean performance = ScaleSettings.performanceMode != 0;
		NumberAxis axis;

		ScaleSettings info = track.copyRangeSettings();

		if (info.isLogScale()) {
			axis = new LogarithmicAxis("");
		} else {
			axis = new NumberAxis();
		}

		axis.setLowerMargin(0.0D);
		axis.setUpperMargin(0.0D);
		axis.setAutoRange(false);
		axis.setLabelFont(new Font(axis.getLabelFont().getFontName(), 1,
				axis.getLabelFont().getSize()));
		axis.setLabel(track.getName() == null ? " " : track.getName());

		ScaleMode mode = info.getScaleType();

		logger.fine(encodedStrings[2] + mode);
		logger.fine(encodedStrings[3] + track.getLabel());
		// AUTO_SCALE_ALL spans the union of the track's curve axis ranges, padded by 5 percent; a
		// track with no items returns here with an unscaled axis and skips the visibility step at
		// the end.
		if (mode == ScaleMode.AUTO_SCALE_ALL) {
			if ((track.getItems() == null) || (track.getItems().size() == 0)) {
				return axis;
			}
			// Starting at the largest double and at negative infinity lets the first non-empty
			// range replace both values.
			double min = 1.7976931348623157E+308D;
			double max = Double.NEGATIVE_INFINITY;
			Iterator it = track.getItems().iterator();
			while (it.hasNext()) {
				CurveModel curve = (CurveModel) it.next();
				Range2 r = curve.getCurve().getAxis();
				if (r.isNonEmpty()) {

					min = Math.min(((Double) r.getLower()).doubleValue(), min);
					max = Math.max(((Double) r.getUpper()).doubleValue(), max);

					if (performance) {
						break;
					}
				}
			}
			// Padding is applied only when the collected bounds form a non-empty range. min is
			// widened first, and max uses the widened span: for 10 and 20, min becomes 9.5 and max
			// becomes 20 + 10.5 × 0.05 = 20.525.
			if (new Range2(Double.valueOf(min), Double.valueOf(max))
					.isNonEmpty()) {
				min -= Math.abs(max - min) * 0.05D;
				max += Math.abs(max - min) * 0.05D;

				axis.setRange(min, max);
			}
		} else {
			// The individual and per-class modes hide tick marks and paint tick labels in the
			// background color, so the axis shows no scale; only MANUALLY_SCALE_ALL applies fixed
			// bounds, only when both are set, and it inverts the axis when the settings are
			// enabled.
			if (mode == ScaleMode.AUTO_SCALE_INDIV) {
				axis.setTickMarksVisible(false);
				axis.setTickLabelPaint(backgroundColor);
			} else if (mode == ScaleMode.MANUALLY_SCALE_ALL) {
				if ((info.getLowerBound() != null)
						&& (info.getUpperBound() != null)) {
					axis.setRange(info.getLowerBound().doubleValue(), info
							.getUpperBound().doubleValue());
					axis.setInverted(info.isEnabled());
				}
			} else if (mode == ScaleMode.MANUALLY_SCALE_ALL_PER_CLASS) {
				axis.setTickMarksVisible(false);
				axis.setTickLabelPaint(backgroundColor);
			} else if (mode == ScaleMode.MANUALLY_SCALE_INDIV) {
				axis.setTickMarksVisible(false);
				axis.setTickLabelPaint(backgroundColor);
			} else {
				// Any other scale type throws a RuntimeException.
				throw new RuntimeException(encodedStrings[4]
						+ info.getScaleType());
			}
		}
		// A hidden track keeps its axis, but its ticks are hidden and its labels blend into the
		// background.
		if (!track.isVisible()) {
			axis.setTickMarksVisible(false);
			axis.setTickLabelPaint(backgroundColor);
		}
		return axis;
	}

	public void markCurveChanged(TrackModel track) {
		// needsRefresh arms the next finished draw to send a redraw notice, and markDirty queues a
		// rebuild.
		this.needsRefresh = true;
		markDirty();
	}

	/**
	 * Set the 'auto-refresh' state of the curve chart.
	 * Curve chart component's display is to be refreshed as any changes to the model are made.
	 * @param autoRefresh
	 */
	public void setAutoRefresh(boolean autoRefresh) {
		// Turning the flag on raises pending; the listener is notified on every call, even when
		// the value does not change.
		if (this.autoRefresh != autoRefresh) {
			this.autoRefresh = autoRefresh;
			markDirty();
		}
		notifyListener();
	}

	public synchronized void setListener(EventObjectListener stuff) {
		this.listener = stuff;
	}

	/**
	 * Fires a new EventObject with this component as source; it is synchronized with setListener
	 * so the listener cannot be swapped during the call.
	 */
	private synchronized void notifyListener() {
		EventObject ev = new EventObject(this);
		if (this.listener != null)
			this.listener.onEvent(ev);
	}

	////////////////////////////////
	// EXTERNAL CHART EVENTS
	////////////////////////////////
	public void addChartMouseListener(ChartMouseListener listener) {
		this.chartCanvas.addChartMouseListener(listener);
	}

	public void removeChartMouseListener(ChartMouseListener listener) {
		this.chartCanvas.removeChartMouseListener(listener);
	}

	public void setModel(MultiTrackChartModel model) {
		this.model = model;
		markDirty();
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	///////////////////////////
	// EVENT DISPATCHER
	//////////////////////////
	public void chartProgress(ChartProgressEvent event) {
		// Type 2 is JFreeChart's drawing-finished progress event; one redraw notice goes out per
		// finished draw while needsRefresh is set, or on every finished draw while forceUpdate is
		// on.
		if ((event.getType() == 2)
				&& ((this.needsRefresh) || (this.forceUpdate))) {
			this.needsRefresh = false;
			scheduleRepaint();
		}
	}

	private void scheduleRepaint() {
		// Sends the shared redraw visitor to every registered observer.
		this.eventDispatcher.notifyObservers(this.redrawListener);
	}

	public void addEventListener(ScaleVisitor listener) {
		this.eventDispatcher.addListener(listener);
	}

	public void removeEventListener(ScaleVisitor listener) {
		this.eventDispatcher.removeListener(listener);
	}

	public void fireChanged() {
		this.eventDispatcher.fireChanged();
	}

	public Point2D toPoint2D(Point p) {
		return this.chartCanvas.toDataPoint(p, false);
	}

	public String toString() {
		return encodedStrings[5] + this.model.getTracks();
	}

	// measurement support
	public Quantity getQuantity() {
		return this.measurement.getCrosshairQuantity();
	}

	public void chartChanged(ChartChangeEvent event) {
		if (this.measurement == null) {
			return;
		}
		// Only general plot-change events count, and a notice goes out only when the crosshair
		// holds a value that is not approximately equal to the last one announced.
		if ((event.getType() != ChartChangeEventType.GENERAL)
				|| (!(event instanceof PlotChangeEvent))) {
			return;
		}

		Quantity current = this.measurement.getCrosshairQuantity();
		if ((current != null) && (!current.approxEquals(this.lastQuantity))) {
			this.lastQuantity = current;

			// A new OffsetTool per change carries this component to the observers.
			OffsetTool r = new OffsetTool(this);

			this.eventDispatcher.notifyObservers(r);
		}
	}

	public void setQuantity(Quantity quantity) {
		if (this.measurement == null) {
			return;
		}
		this.measurement.setCrosshair(quantity);
	}

	public Point2D pointToData(Point point, boolean snap) {
		return this.chartCanvas.toDataPoint(point, snap);
	}

	public Point toPoint(Point2D p) {
		return this.chartCanvas.toScreenPoint(p);
	}

	public Rectangle getPlotBounds() {
		return this.chartCanvas.getPlotArea();
	}

	public MultiTrackChartModel getModel() {
		return this.model;
	}

	public void setSelected(MultiTrackChartModel model, boolean selected) {
		// Selecting rebuilds the chart at once; deselecting only queues a rebuild through
		// markDirty.
		if (selected) {
			updateChart();
		} else {
			markDirty();
		}
	}

	public void select(MultiTrackChartModel model) {
		// Defers the refresh to the event dispatch thread through a PlotRefreshTask.
		SwingUtilities.invokeLater(new PlotRefreshTask(this));
	}

	public void onValueChanged(Quantity quantity) {
		this.model.onValueChanged(quantity);
	}

	public void onUnitChanged(Quantity quantity) {
		this.model.onUnitChanged(quantity);
	}

	public void setRange2(Quantity quantity1, Quantity quantity2) {
		// Stores the new depth range and rebuilds right away instead of waiting for pending.
		this.model.setDepthRange(quantity1, quantity2);
		updateChart();
	}

	public void onRangeChanged(Quantity quantity1, Quantity quantity2,
			Quantity quantity3) {
		onValueChanged(quantity1);
		onUnitChanged(quantity2);
	}

	public void setUnit(Unit unit) {
		// Rejects null and the dimensionless unit. Setting lastQuantity to the smallest positive
		// double in the new unit lets chartChanged announce the next crosshair value instead of
		// matching an old one; the overlay and the model then switch to the unit.
		if ((unit == null) || (unit == Unit.ONE)) {
			throw new IllegalArgumentException(encodedStrings[0]);
		}
		this.lastQuantity = Quantity.valueOf(Double.MIN_VALUE, unit);
		if (this.measurement != null)
			this.measurement.setUnit(unit);
		this.model.setUnit(unit);
	}

	// collects, per track, the curve values found at the given y position
	public List getRows(int y) {
		boolean performance = ScaleSettings.performanceMode != 0;
		// Only y matters: x is fixed at 0, and the resulting data point's x value is read as the
		// depth to look up, in the model's unit.
		Point p = new Point(0, y);
		Point2D data = this.chartCanvas.toDataPoint(p, false);
		if (data == null) {
			return Collections.emptyList();
		}
		Quantity q = Quantity.valueOf(data.getX(), this.model.getUnit());

		Rectangle[] areas = this.chartCanvas.getPlotAreas();
		List rects = new ArrayList(areas.length);

		// Tracks and plot areas are paired by index, so the result has as many entries as the
		// smaller count; with 4 tracks and 3 areas, the fourth track is left out.
		int count = Math.min(this.model.getTracks().size(), areas.length);
		for (int i = 0; i < count; i++) {
			TrackModel track = (TrackModel) this.model.getTracks()
					.get(i);
			List values = new ArrayList();
			List colors = new ArrayList();
			Iterator ite = track.getItems().iterator();
			while (ite.hasNext()) {
				try {
					CurveModel c = (CurveModel) ite.next();
					com.valrinix.earth.curve.Curve curve = c.getCurve();
					// Empty curves are skipped, except in performance mode, where they still go
					// through the lookup.
					if ((curve.getSize() == 0) && (!performance)) {
						continue;
					} 

					int index = curve.indexOf(q);

					// A value is taken only for an index strictly between 0 and the curve size,
					// and only if it is not NaN; its color is added at the same time so both lists
					// stay index-aligned.
					if ((index > 0) && (index < curve.getSize())) {
						Quantity v = curve.getQuantity(index);
						if (!Double.isNaN(v.doubleValue())) {
							values.add(v);
							colors.add(c.getColor());
						}
					}
				} catch (RuntimeException e) {
					logger.log(Level.FINE, encodedStrings[1], e);
					e.printStackTrace();
				}

				if (performance) {
					break;
				}
			}
			// Each track gives one QuantityDataSet, even when no value was found.
			rects.add(new QuantityDataSet(areas[i], values, colors));

			if (performance) {
				break;
			}
		}
		return rects;
	}

	public void actionPerformed(ActionEvent e) {
		// Clears the flag before rebuilding, so one raised flag leads to exactly one rebuild.
		if (this.pending) {
			this.pending = false;
			updateChart();
		}
	}

	private void updateChart() {
		// A failed build is logged at WARNING, and the canvas keeps its previous chart.
		try {
			this.chartCanvas.setChart(buildChart());
		} catch (Exception e) {
			logger.log(Level.WARNING,
					encodedStrings[8], e);
		}
	}

	/** Handles the popup item of a chart without tracks: execute() adds a new track. */
	CurveChartComponent getHandler() {
		return this;
	}

	void execute() {
		model.newTrack();
	}

	public ChartDisplayPanel getChartCanvas() {
		return this.chartCanvas;
	}

	/**
	 * Builds a chart for a generated test well and hands it to a benchmark
	 * run on the event dispatch thread.
	 * @param arg
	 * @throws IOException
	 */
	public static void main(String[] arg) throws IOException {
		boolean performance = ScaleSettings.performanceMode != 0;
		int count = 5;
		int size = 5000;
		// Generates a test well in metres from a curve count of 5 and a size of 5000.
		Well well = WellFactory.createWell(count, size, SI.METER);

		// Starts from a model with no tracks; the loop below adds one track per curve, or only the
		// first in performance mode.
		final CurveChartComponent chart = new CurveChartComponent(
				new MultiTrackChartModel(SI.METER,
						true, new TrackModel[] { }));

		Iterator li = well.getOtherCurves().iterator();
		while (li.hasNext()) {
			LogCurve lc = (LogCurve) li.next();
			TrackModel t = new TrackModel(new CurveModel[] { new CurveModel(
					lc) });
			chart.getModel().addTracks(new TrackModel[] { t });
			if (performance) {
				break;
			}
		}

		// Both texts must parse to length quantities, otherwise the casts throw
		// ClassCastException.
		Length l = (Length) Quantity.valueOf(encodedStrings[7]);
		Length m = (Length) Quantity.valueOf(encodedStrings[6]);
		chart.onValueChanged(l);
		chart.onUnitChanged(m);
		chart.setPreferredSize(new Dimension(1000, 1000));
		// An array of eleven longs is handed to the harness together with the chart, and the
		// harness runs on the event dispatch thread.
		long[] runtimes = new long[11];
		EventQueue.invokeLater(new BenchmarkHarness(runtimes, chart));
	}

	/**
	 * ItemSource adapters; the cast throws ClassCastException for any Visitable that is not a
	 * ScaleVisitor.
	 */
	public void removeListener(Visitable o) {
		removeEventListener((ScaleVisitor) o);
	}

	public void addListener(Visitable o) {
		addEventListener((ScaleVisitor) o);
	}

	/**
	 * Static accessors that give other classes in the package access to private state.
	 */
	static MultiTrackChartModel getModelOf(CurveChartComponent object) {
		return object.model;
	}

	static void rebuildPlotsOf(CurveChartComponent object) {
		object.rebuildPlots();
	}

	static boolean isReadyOf(CurveChartComponent object) {
		return object.ready;
	}

	static ChartDisplayPanel getChartCanvasOf(CurveChartComponent object) {
		return object.chartCanvas;
	}

	static Logger getLogger() {
		return logger;
	}

	 /**
	  * Text table that the code above indexes directly, so entries must keep their positions; each
	  * entry is built at class load by passing a literal through decodeToChars and then
	  * decodeToString.
	  */
	 private static String[] encodedStrings = {
			 decodeToString(decodeToChars("")),
			 decodeToString(decodeToChars("")),
			 decodeToString(decodeToChars("")),
			 decodeToString(decodeToChars("")),
			 decodeToString(decodeToChars("")),
			 decodeToString(decodeToChars("")),
			 decodeToString(decodeToChars("")),
			 decodeToString(decodeToChars("")),
			 decodeToString(decodeToChars("")),
			 decodeToString(decodeToChars(""))
};
	 
	 /**
	  * A one-character input has that character XORed with 7 before decodeToString runs; longer
	  * inputs are returned as their char array.
	  */
	 private static char[] decodeToChars(String encoded) {
		 char[] array = encoded.toCharArray();
		 if (array.length == 1) {
			 array[0] ^= 7;
		 }
		 return array;
	 }

	 /**
	  * XORs each character in place with a key chosen by its position modulo 5, so the key pattern
	  * repeats every five characters, then interns the result so equal texts share one String
	  * instance.
	  */
	 private static String decodeToString(char[] decoded) {
		 for (int i = 0; i < decoded.length; i++) {
			 char key;
			 switch (i % 5) {
			 case 0:	 key = 87; break;
			 case 1:	 key = 34; break;
			 case 2:	 key = 84; break;
			 case 3:	 key = 107; break;
			 default:	 key = 7; break;
			 }
			 decoded[i] ^= key;
		 }
		 return new String(decoded).intern();
	 }

}
