/*
 * Builds a horizontal JFreeChart XY plot from a TrackModel's curves, with one of two layouts. With
 * no shared renderer on the track, each distinct curve gets its own dataset, renderer and range
 * axis at matching indexes; in the individual and per-class scale modes each dataset is also tied
 * to its own axis. With a shared renderer, all curves go into one table dataset drawn by that
 * renderer. Track annotations are added last, populateMenu builds the context menu, and the static
 * helpers give other package classes access to private members.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.ValidationException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.UnitType;

class CurvePlot extends XYPlot {

	private static final long serialVersionUID = 1L;
	private TrackModel group;
	private CurveChartComponent chartPanel;
	/**
	 * Indexes as used by populateMenu: 0 is the add item, 1 the refresh item and 2 the reset item.
	 */
	private static String[] menuLabels;
	static {;
		menuLabels = new String[] { xorString(xorChars("")),
				xorString(xorChars("")), xorString(xorChars("")) };
	}

	/**
	 * Settings are read from the track as it stands when the plot is built, so later changes to
	 * the track show only in a newly built plot.
	 */
	public CurvePlot(CurveChartComponent chartPanel, TrackModel group) {
		super(new XYSeriesCollection(), new NumberAxis(), new NumberAxis(),
				new StandardXYItemRenderer());
		setOrientation(PlotOrientation.HORIZONTAL);
		this.group = group;
		this.chartPanel = chartPanel;
		updateOutline();
		AbstractXYItemRenderer renderer = group.getRenderer();
		// Works on a copy of the item list, so changes to the track's list do not affect the loop.
		ArrayList<CurveModel> items = new ArrayList(group.getItems());
		if (renderer == null) {

			// Counts distinct curves, not list positions, so dataset, renderer and axis indexes
			// stay aligned when duplicates are skipped.
			int seriesNo = 0;
			Map<CurveModel, CurveXYDataset> cachedDataset = new HashMap<CurveModel, CurveXYDataset>();
			for (CurveModel item : items) {
				CurveXYDataset dataset = wrapCurve(item);
				// Whether a curve counts as a duplicate depends on CurveXYDataset's equals, since
				// wrapCurve always returns a new instance.
				if (!cachedDataset.containsValue(dataset)) {
					cachedDataset.put(item, dataset);
					// A disabled curve still gets its renderer and axis but leaves its dataset
					// slot empty, so nothing is drawn at that index.
					if (item.isEnabled()) {
						setDataset(seriesNo, dataset);
					}
					AbstractXYItemRenderer curveRenderer = item
							.getView().createRenderer();
					curveRenderer.setStroke(new BasicStroke(item.getScale()));
					curveRenderer.setPaint(item.getPaint(), true);
					setRenderer(seriesNo, curveRenderer, false);

					ValueAxis rangeAxis = createRangeAxis(group, item);
					// Offset by one because axis 0 is the NumberAxis passed to the constructor;
					// the third curve, for example, uses axis 3.
					setRangeAxis(seriesNo+1, rangeAxis, false);

					ScaleSettings settings = group.copyRangeSettings();

					ScaleMode scaleType = settings.getScaleType();
					// individually scaled curves each get their own range axis
					boolean needFlag = (scaleType == ScaleMode.MANUALLY_SCALE_INDIV || scaleType == ScaleMode.AUTO_SCALE_INDIV || scaleType == ScaleMode.MANUALLY_SCALE_ALL_PER_CLASS) ;
					// When no mapping is made, JFreeChart draws the dataset against range axis 0,
					// so all curves share one scale.
					if(needFlag){
						mapDatasetToRangeAxis(seriesNo, seriesNo+1);	
					}
					seriesNo++;

				}

			}
		} else {
			DefaultTableXYDataset dataset = new DefaultTableXYDataset();
			for (int i = 0; i < items.size(); i++) {
				CurveModel item = (CurveModel) items.get(i);
				// Auto-sorted by depth, and a repeated depth replaces the earlier point instead of
				// adding a second one.
				XYSeries series = new XYSeries(item.getIdentifierName(), true,
						false);
				Curve curve = item.getCurve();
				for (int index = 0, n = curve.getSize(); index < n; index++) {
					series.add(curve.getDepth(index), curve.getValue(index));
				}
				dataset.addSeries(series);
				// Series index i matches the item's position because every item adds exactly one
				// series.
				renderer.setSeriesPaint(i, item.getPaint());
			}
			setDataset(dataset);
			setRenderer(renderer);
		}

		for (XYLineAnnotation anno : (List<XYLineAnnotation>) group.getAnnotations()) {
			addAnnotation(anno);
		}
	}

	void updateOutline() {
		if (group.isLocked()) {
			setOutlinePaint(Color.RED);
			setOutlineStroke(new BasicStroke(2.0F));
		} else {
			// A null stroke stops the outline from being drawn; the paint is left unchanged.
			setOutlineStroke(null);
		}
	}

	void populateMenu(JPopupMenu menu) {
		// Adds nothing while the legend is shown.
		if (group.isShowLegend()) {
			return;
		}
		JMenuItem refreshItem = new JMenuItem(menuLabels[1]);
		refreshItem.addActionListener(new RefreshAction(this));

		JMenuItem addItem = new JMenuItem(menuLabels[0]);
		addItem.addActionListener(new AddActionListener(this));

		JMenuItem resetItem = new JMenuItem(menuLabels[2]);
		resetItem.addActionListener(new ResetActionListener(this));

		List<JMenuItem> items = new ArrayList();
		if (group.isEditable()) {
			items.add(refreshItem);
		}
		items.add(addItem);
		if (group.isSortable()) {
			items.add(resetItem);
		}
		// A track style can arrange the items its own way; otherwise they are added in the order
		// refresh, add, reset.
		if (group.getStyle() != null) {
			group.getStyle().addMenuItems(menu, items);
		} else {
			for (JMenuItem item : items) {
				menu.add(item);
			}
		}
	}

	/**
	 * The label is the curve name followed by its unit. Individual and per-class modes show ticks
	 * and a close label; shared modes hide the tick marks, paint the tick labels in the chart
	 * background colour and pull the label up with a negative top inset.
	 */
	private ValueAxis createRangeAxis(TrackModel group, CurveModel item) {
		String label = item.getIdentifierName() + " "
				+ item.getUnit().toString();
		NumberAxis rangeAxis = null;
		if (group.copyRangeSettings().isLogScale()) {
			rangeAxis = new LogarithmicAxis(label);
		} else {
			rangeAxis = new NumberAxis(label);
		}
		ScaleMode scaleType = group.copyRangeSettings().getScaleType();

		if(scaleType == ScaleMode.MANUALLY_SCALE_INDIV || scaleType == ScaleMode.AUTO_SCALE_INDIV || scaleType == ScaleMode.MANUALLY_SCALE_ALL_PER_CLASS){
			rangeAxis.setUpperMargin(0.0);
			rangeAxis.setLowerMargin(0.0);
			rangeAxis.setLabelInsets(new RectangleInsets(UnitType.ABSOLUTE,0.0,0.0,2.0,0.0));
		}else{
			rangeAxis.setTickMarksVisible(false);
			rangeAxis.setTickLabelPaint(CurveChartComponent.backgroundColor);
			rangeAxis.setLabelInsets(new RectangleInsets(UnitType.ABSOLUTE,-12.0,0.0,4.0,0.0));
		}
		
		// Margins are reset here for every mode, so the range is exactly the configured bounds.
		rangeAxis.setLowerMargin(0.0);
		rangeAxis.setUpperMargin(0.0);
		rangeAxis.setAutoRange(false);
		rangeAxis.setAxisLinePaint(item.getColor());
		
		ClassScaleSettings entry = null;
		ScaleSettings theGroupSettings = group.getRangeSettings();
		// In per-class mode, an entry for the curve's workflow name takes precedence over the
		// curve's own range.
		if (theGroupSettings.getScaleType() == ScaleMode.MANUALLY_SCALE_ALL_PER_CLASS) {
			entry = theGroupSettings.findEntry(item.getWorkflowName());
		}
		if (entry != null) {
			Double lower = entry.getRange().getMin();
			Double upper = entry.getRange().getMax();
			boolean isEnableInvert = entry.isEnabled();
			rangeAxis.setRange(lower.doubleValue(), upper.doubleValue());
			// The entry's enabled flag controls inversion.
			rangeAxis.setInverted(isEnableInvert);
			rangeAxis.setVisible(this.group.isVisible());
			return rangeAxis;
		}
		ScaleSettings copy = item.getRangeCopy();
		// JFreeChart rejects a lower bound above the upper one, for example 10 to 5, and that
		// error is rethrown as a ValidationException.
		try {
			rangeAxis.setRange(copy.getLowerBound().doubleValue(), copy
					.getUpperBound().doubleValue());
		} catch (IllegalArgumentException e) {
			throw new ValidationException(e);
		}
		rangeAxis.setInverted(copy.isEnabled());
		rangeAxis.setVisible(this.group.isVisible());
		return rangeAxis;
	}

	private CurveXYDataset wrapCurve(CurveModel item) {
		return new CurveXYDataset(item);
	}

	/**
	 * Shows the scale dialog, then leaves the track unlocked whatever its earlier state.
	 */
	private void saveSettings() {
		CurveWorkflowPanel workflowPanel = group.getViewSettings().getView();
		CurveScaleDialog dlg = CurveScaleDialog.create(chartPanel, group,
				workflowPanel);
		dlg.display();

		this.group.setLocked(true);
		this.group.setLocked(false);
	}

	private void registerGroup() {
		// Adds this plot's track to the chart component's model.
		chartPanel.getModel().addTracks(new TrackModel[] { group });
	}

	TrackModel getGroup() {
		return group;
	}

	/**
	 * Uses LogCurveDataset when LogCurveDataset.hasCurveData accepts the curve, and
	 * LogCurveXYDataset otherwise.
	 */
	public static CurveXYDataset createCurveSeries(LogCurve curve) {
		CurveXYDataset ret;
		if (LogCurveDataset.hasCurveData(curve)) {
			ret = new LogCurveDataset(curve);
		} else
			ret = new LogCurveXYDataset(curve);
		return ret;
	}

	static CurveChartComponent getChartPanel(CurvePlot plot) {
		return plot.chartPanel;
	}

	static void callSaveSettings(CurvePlot plot) {
		plot.saveSettings();
	}

	static void callRegisterGroup(CurvePlot plot) {
		plot.registerGroup();
	}

	// first decoding step for obfuscated labels: single-char strings get an extra xor
	private static char[] xorChars(String sensitiveStr) {
		int key = '#';
		char[] from = sensitiveStr.toCharArray();
		if (from.length == 1) {
			from[0] ^= key;
		}
		return from;
	}

	// second decoding step: xor each char with a rotating five-char key
	private static String xorString(char[] from) {
		for (int i = 0, max = from.length; i < max; i++) {
			switch (i % 5) {
			case 0:
				from[i] = (char) (from[i] ^ 'p');
				break;
			case 1:
				from[i] = (char) (from[i] ^ 'e');
				break;
			case 2:
				from[i] = (char) (from[i] ^ 'o');
				break;
			case 3:
				from[i] = (char) (from[i] ^ 'k');
				break;
			default:
				from[i] = (char) (from[i] ^ '#');
				break;
			}

		}
		return new String(from).intern();
	}

}
