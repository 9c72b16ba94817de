/*
 * Shows depth-keyed well-log data as a main line chart over a stack of six horizontal curve
 * charts, with a depth slider and a summary label below. updateSeriesChart plots one series per
 * bound map, fixes the slider's range and tick step, and keeps the maps that updateSummary reads.
 * setCurveData then stores the per-depth LogCurve maps and draws the six charts for the lowest
 * depth. Moving the slider leads, through the listener built in createControlPanel, to
 * updateSummary, which snaps the value to a tick, rebuilds the six charts and rewrites the label.
 * Captions and other texts are taken by index from the static array s.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.ValidationException;
import com.valrinix.util.TextFormats;
import com.valrinix.util.swing.SplitGridPanel;
import com.valrinix.util.ui.IconType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;
import org.jscience.physics.quantities.Quantity;

public class LogCurveChartView {


	private static final int DEFAULT_WIDTH = 900;
	private static final int DEFAULT_HEIGHT = 600;

	
	/**
	 * The font family names come from decode during class initialisation; these fonts do not read
	 * s, so it does not matter that s is initialised later in textual order.
	 */
	private static final Font TITLE_FONT = new Font(decode(toObfuscatedChars("")), Font.BOLD, 12);
	
	/**
	 * Axis label font
	 */
	private static final Font LABEL_FONT = new Font(decode(toObfuscatedChars("")), Font.BOLD, 10);
	/**
	 * Tick label font
	 */
	private static final Font TICK_FONT = new Font(decode(toObfuscatedChars("")), Font.PLAIN, 10);

	
	/**
	 * The frame
	 */
	private JFrame frame;
	
	/**
	 * The main container
	 */
	private JPanel contentPanel;
	
	/**
	 * Holds the one-line summary that updateSummary writes for the selected depth, or an empty
	 * text when no curve data is set.
	 */
	private JLabel valueLabel;
	
	/**
	 * Starts disabled with a placeholder range; setupSlider later sets its range and ticks from
	 * the series keys and enables it.
	 */
	private JSlider depthSlider;
	
	private JSplitPane splitPane;
	
	/**
	 * Has no chart until updateSeriesChart runs, which is the state isChartMissing reports.
	 */
	private ChartPanel mainChart;
	
	private ChartPanel firstChart;
	
	private ChartPanel secondChart;
	
	private ChartPanel fourthChart;
	private ChartPanel thirdChart;
	private ChartPanel fifthChart;
	private ChartPanel curveChart;

	/**
	 * Set by setCurveData; createSeriesChart reads each element as a map from an Integer depth key
	 * to a LogCurve.
	 */
	private List seriesListA = null;

	private List seriesListB = null;

	private List seriesListC = null;

	private List curveList = null;

	/**
	 * Set by setupSlider and used by toIndex and toValue to map slider values onto the grid of
	 * data keys.
	 */
	private int maxDepth;
	private int minDepth;
	private int tickStep;
	/**
	 * Kept by updateSeriesChart only so that updateSummary can read the values at the selected
	 * key.
	 */
	private List metricMaps;
	private List ratioMaps;
	private List boundMaps;
	private Map valueQuantities;
	private Map depthQuantities;

	/**
	 * True unless the JVM runs with assertions enabled for this class, so the size check in
	 * setupSlider only runs under -ea.
	 */
	static final boolean assertionsDisabled = !LogCurveChartView.class
	.desiredAssertionStatus();


	// ==========================================================
	// Construction
	// ==========================================================
	
	/**
	 * Create the view
	 */
	public static LogCurveChartView create()
	{
		return new LogCurveChartView();
	}
	
	/**
	 * createChartPane and createControlPanel must run first, because they assign the chart and
	 * slider fields that every other method uses.
	 */
	private LogCurveChartView()
	{
		//Create the main chart container
		JSplitPane chartPanel = createChartPane();
		
		//Create the control panel
		JPanel controlPanel = createControlPanel();
		
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(chartPanel, s[0]);
		contentPanel.add(controlPanel, s[1]);
	}


	/**
	 * True until updateSeriesChart has put a chart into mainChart.
	 */
	public boolean isChartMissing() {
		if(mainChart.getChart() == null){
			return true;
		}
		return false;
	}

	
	public Component getComponent()
	{
		return contentPanel;
	}
	
	/**
	 * The frame is built once on the first call and reused afterwards; createFrame also sets
	 * exit-on-close, so closing it ends the JVM.
	 */
	public void show()
	{
		if(frame == null){
			frame = createFrame(s[11], contentPanel, 900, 600);
		}
		frame.setVisible(true);
	}

	
	/**
	 * Expects at least one bound map, and each must map Integer keys to Double values. The maps
	 * are kept in fields for later updateSummary calls.
	 */
	public void updateSeriesChart(List metricMaps, Map depthQuantities, Map valueQuantities, List ratioMaps, List boundMaps)
	{
		boolean test = FilterRowsPanel.testMode;
		this.metricMaps = metricMaps;
		this.valueQuantities = valueQuantities;
		this.depthQuantities = depthQuantities;
		this.ratioMaps = ratioMaps;
		this.boundMaps = boundMaps;

		// init value ranges
		Range valueRange = null;
		
		XYSeriesCollection chartSeries = new XYSeriesCollection();
		int size = boundMaps.size();
		// Each bound map adds one series and widens the shared value range, so the main chart's
		// axis covers every series.
		for(int i=0;i<size;i++){
			Map boundMap = (Map) boundMaps.get(i);
		
			Range range = getValueRange(boundMap);
			if(valueRange == null){
				valueRange = range;
				if(test){
					valueRange = Range.expandToInclude(valueRange, range.getLowerBound());
					valueRange = Range.expandToInclude(valueRange, range.getUpperBound());
				}
			}
			else {
				// expands value range
				valueRange = Range.expandToInclude(valueRange, range.getLowerBound());
				valueRange = Range.expandToInclude(valueRange, range.getUpperBound());
			}
		
		
			Set keySet = boundMap.keySet();
			
			// build line series
			XYSeries series = buildSeries(boundMap);
			chartSeries.addSeries(series);
		
			// Runs once per map, so the slider settings come from the last map processed.
			setupSlider(series, keySet);
			if(test){
				break;
			}
		}
		
		// Pads the value axis by a tenth of each bound, scaled from that bound rather than from
		// the span: bounds 2 and 10 give an axis from 1.8 to 11.0.
		double lower = valueRange.getLowerBound() - valueRange.getLowerBound() * .1;
		double upper = valueRange.getUpperBound() * 1.1;
		
		// create a chart...
		JFreeChart jfreeChart = createChart(
				chartSeries,
				new Range(lower, upper));

		mainChart.setChart(jfreeChart);
	}
	
	/**
	 * Stores the lists as given. updateSummary takes its slider grid from the earlier
	 * updateSeriesChart and its label values from the maps kept there, so that call should come
	 * first.
	 */
	public void setCurveData(List metricMaps, List ratioMaps, List boundMaps, List curveList)
	{
		// copy
		this.seriesListA = metricMaps;
		this.seriesListB = ratioMaps;
		this.seriesListC = boundMaps;
		this.curveList = curveList;
		
		// With more than one metric map, the charts are drawn at toValue(0), which equals
		// minDepth, the lowest slider position.
		if(seriesListA.size()>1){
			// update available charts
			updateCharts(toValue(0));
			
			updateSummary();
		}
		
	}
	
	/**
	 * The six smaller panels are stacked in one column inside a SplitGridPanel, and a vertical
	 * JSplitPane places them under the main chart.
	 */
	private JSplitPane createChartPane()
	{
		mainChart = new ChartPanel(null);
		
		// init line charts
		firstChart = new ChartPanel(null);
		secondChart = new ChartPanel(null);
		fourthChart = new ChartPanel(null);
		thirdChart = new ChartPanel(null);
		fifthChart = new ChartPanel(null);
		
		curveChart = new ChartPanel(null);
		
		// stack the line charts below the main chart
		Component[][] secondContainer = new Component[][]{
				{firstChart},
				{secondChart},
				{thirdChart},
				{fourthChart},
				{fifthChart},
				{curveChart}
		};
		
		SplitGridPanel scp = new SplitGridPanel(secondContainer);
		
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(mainChart);
		splitPane.setBottomComponent(scp);

		
		return splitPane;
	}

	/**
	 * The chart is built with no legend, with tooltips on and with no URLs; the value axis is
	 * fixed to the given range rather than auto-ranged.
	 */
	private JFreeChart createChart(XYDataset xydataset, Range valueRange)
	{
		final JFreeChart jfreeChart = ChartFactory.createXYLineChart(s[15], s[13], s[14], xydataset, PlotOrientation.VERTICAL, false, true, false);

		RenderingHints hints = jfreeChart.getRenderingHints();
		// Turns off text antialiasing and fractional metrics for this chart's rendering.
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF); 

		XYPlot plot = jfreeChart.getXYPlot();
		plot.setBackgroundPaint(Color.WHITE);
		plot.setAxisOffset(new RectangleInsets(10D, 10D, 10D, 10D));
		plot.setDomainGridlinePaint(Color.BLACK);
		plot.setRangeGridlinePaint(Color.BLACK);
		
        plot.getRangeAxis().setRange(valueRange);
        
        XYLineAndShapeRenderer renderer =  new XYLineAndShapeRenderer();
        renderer.setSeriesLinesVisible(0, true);
        renderer.setSeriesShapesVisible(0, true);
        
        plot.setRenderer(renderer);
		
		applyChartStyle(jfreeChart);
		return jfreeChart;
	}

	
	/**
	 * With horizontal orientation the domain axis runs vertically. The given range is set on the
	 * range axis, which runs horizontally.
	 */
	private JFreeChart createHorizontalChart(XYDataset xydataset, Range depthRange, String title, String xLabel, String yLabel)
	{
		final JFreeChart jfreeChart = ChartFactory.createXYLineChart(title, xLabel, yLabel, xydataset, PlotOrientation.HORIZONTAL, false, true, false);
		
		XYPlot xyPlot = jfreeChart.getXYPlot();
		
		xyPlot.setBackgroundPaint(Color.WHITE);
        xyPlot.setDomainGridlinePaint(Color.BLACK);
        xyPlot.setRangeGridlinePaint(Color.BLACK);
        
        applyChartStyle(jfreeChart);
        
        // Inverting the vertical domain axis makes its values grow downward.
        xyPlot.getDomainAxis().setInverted(true);
		
        xyPlot.getRangeAxis().setRange(depthRange);
	      
		return jfreeChart;
	}	
	

	/**
	 * Builds series
	 */
	private XYSeries buildSeries(Map boundMap)
	{

		boolean test = FilterRowsPanel.testMode;
			
		XYSeries series = new XYSeries(s[12]);
		Set keySet = boundMap.keySet();
		Iterator iterator = keySet.iterator();
		while(iterator.hasNext()){
			Integer key = (Integer) iterator.next();
			Double value = (Double)boundMap.get(key);
			
			// XYSeries sorts its items by x by default, so the HashMap iteration order of the keys
			// does not change the plotted line.
			series.add(key, value);
			
			if(test){
				break;
			}
		}
		
		return series;
	}
	
	// ==========================================================
	// Private
	// ==========================================================

	private Range getValueRange(Map boundMap)
	{

		// Finds the smallest and largest values in the map; the flag read here stops the scan
		// after one entry when set.
		boolean test = FilterRowsPanel.testMode;
		double lowerValue = Double.MAX_VALUE; 
		double upperValue = -Double.MAX_VALUE;
		
		Set resultSet = boundMap.keySet();
		// An empty map has no range to report, so it is rejected with a ValidationException.
		if(resultSet.size() == 0){
			throw new ValidationException(s[3]);
		}
		
		Iterator iterator = resultSet.iterator();
		while(iterator.hasNext()){
			Integer key = (Integer) iterator.next();
			Double metric = (Double) boundMap.get(key);
			
			// Infinite values are left out of the range unless the flag is set, so one infinite
			// sample does not stretch the axis without bound.
			if(Double.isInfinite(metric.doubleValue())){
				if(!test){
					continue;
				}
			}
			
			// detect min max
			lowerValue = Math.min(metric.doubleValue(), lowerValue);
			upperValue = Math.max(metric.doubleValue(), upperValue);
			
			if(test){
				break;
			}
		}
		
		return new Range(lowerValue, upperValue);
	}
	
	/**
	 * Builds series
	 */
	private XYSeries buildCurveSeries(LogCurve logCurve)
	{

		boolean test = FilterRowsPanel.testMode;
		
		XYSeries series = new XYSeries(s[27]); 
		// Adds one point per sample with depth as x and the log value as y.
		int size = logCurve.getSize();
		int i=0;
		while(i<size){
			double value = logCurve.getValue(i);
			series.add(logCurve.getDepth(i), value);
			
			i++;
			
			if(test){
				break;
			}
		}
		
		return series;
	}
	
	
	/**
	 * Assumes the chart has a title, since the font is set on the object returned by getTitle.
	 */
	private void applyChartStyle(JFreeChart jfreeChart)
	{
		XYPlot xyPlot =  jfreeChart.getXYPlot();
		ValueAxis domainAxis =  xyPlot.getDomainAxis();
		ValueAxis rangeAxis = xyPlot.getRangeAxis();

		domainAxis.setLabelFont(LABEL_FONT);
		rangeAxis.setLabelFont(LABEL_FONT);
		domainAxis.setTickLabelFont(TICK_FONT);
		rangeAxis.setTickLabelFont(TICK_FONT);

		TextTitle textTitle = jfreeChart.getTitle();
        textTitle.setFont(TITLE_FONT);
        textTitle.setExpandToFitSpace(false);
	}
	
	private JPanel createControlPanel() 
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		// depth control
		depthSlider = new JSlider(10, 100, 55);
		
		depthSlider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		// Stays disabled until setupSlider has real key bounds to give it.
		depthSlider.setEnabled(false);
		// The listener gets this view, so that slider changes can lead back to updateSummary
		// through refreshSummary.
		depthSlider.addChangeListener(new LayoutChangeListener(this));
		
		JPanel summaryPanel = new JPanel();
		summaryPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
		
		valueLabel = new JLabel("");
		summaryPanel.add(valueLabel);
		
		panel.add(summaryPanel, s[2]);
		panel.add(depthSlider, s[0]);
		
		return panel;
	}
	
	/**
	 * Maps the slider onto the series keys: its bounds are the floor of the smallest x and the
	 * ceiling of the largest, and a label is placed on some of the keys.
	 */
	private void setupSlider(XYSeries xyseries, Set keySet)
	{
		boolean test = FilterRowsPanel.testMode;
		
		int maxKeys = 80;
		int maxLabelCount = 0;
		int size = keySet.size();
		
		// set maximum value
		double max = xyseries.getMaxX();
		maxDepth = (int)Math.ceil(max);

		// set minimum value
		double min = xyseries.getMinX();
		minDepth = (int)Math.floor(min);
		
		// use custom labels...
        Dictionary labels = new Hashtable();
        
        List integerList = sortedIntegers(keySet.toArray());

        // The sorted list must hold one entry per key, because labels are picked from it by
        // position.
        if(!assertionsDisabled && (size != integerList.size())){
        	throw new AssertionError();
        }
        
        // add if we are below max width...
        maxLabelCount = maxKeys * size / depthSlider.getWidth() + 1;
        
		// maxLabelCount, computed just above as 80 × key count / slider width + 1, is the stride
		// between labelled keys. With 8 keys on a 400-pixel slider it is 80*8/400+1 = 2, so the
		// keys at sorted positions 0, 2, 4 and 6 get labels.
		int i=0;
		while(i<size){
			Integer value = (Integer) integerList.get(i);
			int sortedValue = value.intValue();
			
			if((i % maxLabelCount)==0){
				String label = sortedValue +"";
				labels.put(value, new JLabel(label));
			}
			
			i++;
			
			if(test){
				break;
			}
		}
		
		// The tick step is the gap between the two smallest keys, which assumes evenly spaced
		// keys: with keys 100, 200, 300 the step is 100.
		if(size > 1){
	        int first = ((Integer) integerList.get(0)).intValue();
	        int last = ((Integer) integerList.get(1)).intValue();
	        tickStep = last - first;
		}
		// With one key, or with the flag set, the whole span is one step, and a zero span is
		// raised to 1 so that toIndex never divides by zero.
		if(size <= 1 || test){
			tickStep = maxDepth - minDepth;
			if(tickStep == 0){
				tickStep = 1;
			}
		}

		depthSlider.setMinimum(minDepth);
		depthSlider.setMaximum(maxDepth);
		depthSlider.setMinorTickSpacing(tickStep);
		
        depthSlider.setLabelTable(labels);
		
        // Snapping to minor ticks keeps the slider on positions that lie on the key grid.
        depthSlider.setSnapToTicks(true);
        depthSlider.setPaintTicks(true);
		depthSlider.setPaintLabels(true);
		
		depthSlider.setValue(minDepth);
		
		depthSlider.setEnabled(true);
	}
	
	/**
	 * Draws everything for the slider's current depth. It needs index 0 and 1 in ratioMaps,
	 * metricMaps and boundMaps, and entries at the chosen key in each.
	 */
	private void updateSummary()
	{
		if(seriesListA == null){
			valueLabel.setText("");
			return;
		}
		
		int valueIndex = depthSlider.getValue();
		
		int key1;
		// The maximum is the ceiling of the largest key and may lie off the tick grid, so it is
		// used as it is rather than rounded.
		if(valueIndex == depthSlider.getMaximum()){
			key1 = valueIndex;
		}
		else {
			// Rounds down to the grid: with minDepth 100 and tickStep 100, a value of 250 gives
			// index 1 and key 200.
			key1 = toValue(toIndex(valueIndex));
			if(FilterRowsPanel.testMode){
				key1 = valueIndex;
			}
		}
		
		Map trackMap = (Map)seriesListA.get(0);
		Object trackMapValue = trackMap.get(key1);
		// A key that has no entry in the first curve map leaves the charts and the label as they
		// were.
		if(trackMapValue == null){
			return;
		}
		updateCharts(key1);
		
		Quantity depthQuantity = (Quantity)depthQuantities.get(key1);
		Quantity valueQuantity = (Quantity)valueQuantities.get(key1);
		
		String formatDepth = TextFormats.formatQuantity(depthQuantity);
		String formatValue = TextFormats.formatQuantity(valueQuantity);
		
		// Each pair is read at the same key from two parallel maps and shown side by side in the
		// label.
		double ratioA = ((Double)((Map)ratioMaps.get(0)).get(key1)).doubleValue();
		double ratioB = ((Double)((Map)ratioMaps.get(1)).get(key1)).doubleValue();
		
		double averageA = ((Double)((Map)metricMaps.get(0)).get(key1)).doubleValue();
		double averageB = ((Double)((Map)metricMaps.get(1)).get(key1)).doubleValue();
		
		double countA = ((Double)((Map)boundMaps.get(0)).get(key1)).doubleValue();
		double countB = ((Double)((Map)boundMaps.get(1)).get(key1)).doubleValue();
		
		String label = s[6] + key1;
		label += s[5] + formatDepth + s[8] + formatValue;
		label += s[10] + TextFormats.formatNumberWithUnit(ratioA, "", 0, 1)+ s[8] + TextFormats.formatNumberWithUnit(ratioB, "", 0, 1);
		label += s[7] + TextFormats.formatNumberWithUnit(averageA, "", 0, 3) + s[8] + TextFormats.formatNumberWithUnit(averageB, "", 0, 3);
		label += s[4] + TextFormats.formatNumberWithUnit(countA, s[9], 0, 1) + s[8] + TextFormats.formatNumberWithUnit(countB, s[9], 0, 1);
		
		valueLabel.setText(label);
	}
	
	/**
	 * All six charts are rebuilt from scratch for each new key, and each list must hold curves at
	 * that key.
	 */
	private void updateCharts(int key) 
	{
		Color subtleGrayColor = new Color(150, 150, 150);
		// set list A, first series
		JFreeChart chart = createSeriesChart(seriesListA, 0, key, s[16], s[22], s[20], subtleGrayColor, Color.BLACK);
		firstChart.setChart(chart);

		// set list B, first series
		JFreeChart chart1 = createSeriesChart(seriesListB, 0, key, s[17], s[22], s[19], subtleGrayColor, Color.BLUE);
		secondChart.setChart(chart1);

		// set list B, second series
		JFreeChart chart2 = createSeriesChart(seriesListB, 1, key, s[24], s[22], s[19], subtleGrayColor, Color.RED);
		thirdChart.setChart(chart2);
		
		// set list C, first series
		JFreeChart chart3 = createSeriesChart(seriesListC, 0, key, s[21], s[22], s[18], subtleGrayColor, Color.BLUE);
		fourthChart.setChart(chart3);

		// set list C, second series
		JFreeChart chart4 = createSeriesChart(seriesListC, 1, key, s[25], s[22], s[18], subtleGrayColor, Color.RED);
		fifthChart.setChart(chart4);

		// The last panel compares the curves at this key from the first two maps of curveList.
		JFreeChart chart5 = createCurveChart((LogCurve)((Map)curveList.get(0)).get(key), (LogCurve)((Map)curveList.get(1)).get(key), s[26], s[22], s[23], Color.BLUE, Color.RED);
		curveChart.setChart(chart5);

	}
	
	/**
	 * The entry under key 0 of the chosen map is drawn as a gray reference beside the curve at the
	 * selected key.
	 */
	private JFreeChart createSeriesChart(List dataList, int dataIndex, int key, String title, String xLabel, String yLabel, Color averageColor, Color seriesColor) 
	{
		Map seriesDataMap = (Map)dataList.get(dataIndex);
		
		LogCurve uncorrectedCurve = (LogCurve) seriesDataMap.get(0);
		LogCurve curve = (LogCurve) seriesDataMap.get(key);

		return createCurveChart(uncorrectedCurve, curve, title, xLabel, yLabel, averageColor, seriesColor);
	}

	private JFreeChart createCurveChart(LogCurve uncorrectedCurve, LogCurve curve, String title, String xLabel, String yLabel, Color averageColor, Color seriesColor) 
	{
		XYSeriesCollection xyDataset = new XYSeriesCollection();
		
		// Series 0 is the curve at the selected key and series 1 is the reference curve, which
		// matches the colours set below.
		XYSeries uncorrectedSeries = buildCurveSeries(curve);
		xyDataset.addSeries(uncorrectedSeries);
		
		XYSeries cleanSeries = buildCurveSeries(uncorrectedCurve);
		xyDataset.addSeries(cleanSeries);
		
		// The horizontal axis spans the y values of both series, so the two curves always share
		// one scale.
		JFreeChart jfreeChart = createHorizontalChart(xyDataset, paddedRange(new XYSeries[]{cleanSeries,uncorrectedSeries}), title, xLabel, yLabel);
		
		XYItemRenderer renderer = jfreeChart.getXYPlot().getRenderer();
		
		renderer.setSeriesPaint(0, seriesColor);
		renderer.setSeriesPaint(1, averageColor);
		return jfreeChart;
	}
	
	// ==========================================================
	// Public
	// ==========================================================
	
	public void launch()
	{
		// DividerPositioner is run later on the Swing event thread.
		SwingUtilities.invokeLater(new DividerPositioner(this));
	}
	
	// ==========================================================
	// Private
	// ==========================================================
	
	private int toIndex(int valueIndex)
	{
		// Integer division makes this the index of the grid step at or below the value.
		return (valueIndex - minDepth) / tickStep;
	}	
	
	private int toValue(int valueIndex)
	{
		// The inverse of toIndex for grid points: index 2 with minDepth 100 and tickStep 50 gives
		// 200.
		return valueIndex * tickStep + minDepth;
	}
	
	
	/**
	 * The frame is made visible before its close operation and icon are set.
	 */
	private JFrame createFrame(String title, JPanel contentPanel, final int width, final int height)
	{
		JFrame frame = new JFrame(title);     
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(contentPanel);
        frame.setSize(width, height);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
		final Image iconImage = IconType.DUG_WELL.getImageIcon().getImage();
		frame.setIconImage(iconImage);
        
		return frame;
	}
	
	/**
	 * Sorts given array.
	 * 
	 * @param intArray array to sort
	 */
	private List sortedIntegers(Object[] intArray)
	{
		boolean test = FilterRowsPanel.testMode;
		int size = intArray.length;
	    // Sorts the caller's array in place, so the elements must all be Integers.
	    Arrays.sort(intArray);
	    
	    List result = new ArrayList();
	    int i=0;
	    while(i<size){
	    	result.add(((Integer) intArray[i]));
	    	i++;
	    	if(test){
	    		break;
	    	}
	    }
	    return result;
	}
	
	/**
	 * Pads the combined y range of the given series by 10% of its span on each side.
	 */
	private Range paddedRange(XYSeries[] seriesArray)
	{

		boolean test = FilterRowsPanel.testMode;
		double delta = 0.1;
		
		double minValue = Double.POSITIVE_INFINITY;
		double maxValue = Double.NEGATIVE_INFINITY;
		for(int i=0, size=seriesArray.length;i<size;i++){
			XYSeries aSeries = seriesArray[i];
			minValue = Math.min(minValue, aSeries.getMinY());
			maxValue = Math.max(maxValue, aSeries.getMaxY());
			
			if(test){
				break;
			}
		}
		
		// Values from 20 to 40 give a span of 20, a margin of 2 and a range from 18 to 42.
		double valueRangeTreshold = Math.abs(maxValue - minValue) * delta;
        return new Range(minValue - valueRangeTreshold, maxValue + valueRangeTreshold);
	}
	
	/**
	 * Builds one map with keys 0 to 700 in steps of 100, where the value doubles from each key to
	 * the next: for value 1 the values are 1, 2, 4, up to 128.
	 */
	public static List createScaleList(double value) {
		Map map = new HashMap();
		map.put(new Integer(0), new Double(value));
		map.put(new Integer(100), new Double(value + value));
		map.put(new Integer(200), new Double(value * 4));
		map.put(new Integer(300), new Double(value * 8));
		map.put(new Integer(400), new Double(value * 16));
		map.put(new Integer(500), new Double(value * 32));
		map.put(new Integer(600), new Double(value * 64));
		map.put(new Integer(700), new Double(value * 128));
		
		List list = new ArrayList();
		list.add(map);
		return list;
	}
	
	/**
	 * Gives 1 minus each value of the doubling sequence built by createScaleList, under the same
	 * keys.
	 */
	public static Map createComplementMap(double value) {
		Map map = new HashMap();
		map.put(new Integer(0), new Double(1 - value));
		map.put(new Integer(100), new Double(1 - (value + value)));
		map.put(new Integer(200), new Double(1 - (value * 4)));
		map.put(new Integer(300), new Double(1 - (value * 8)));
		map.put(new Integer(400), new Double(1 - (value * 16)));
		map.put(new Integer(500), new Double(1 - (value * 32)));
		map.put(new Integer(600), new Double(1 - (value * 64)));
		map.put(new Integer(700), new Double(1 - (value * 128)));
		
		return map;
	}
	
	// ==========================================================
	//  Entry point
	// ==========================================================

    public static void main(String[] args) 
	{
		// Opens an empty view; the charts stay blank because no data is passed in.
		LogCurveChartView viewer = LogCurveChartView.create();
	    viewer.show();
	}

	/**
	 * Lets other classes in the package run updateSummary on a given view.
	 */
	static void refreshSummary(LogCurveChartView lccv) {
		lccv.updateSummary();
	}

	/**
	 * Lets other classes in the package reach the split pane of a given view.
	 */
	static JSplitPane getSplitPane(LogCurveChartView lccv) {
		return lccv.splitPane;
	}
	
	/**
	 * Each entry is decoded once when the class is initialised, and methods take texts from it by
	 * index.
	 */
	private static String[] s = new String[]{decode(toObfuscatedChars("")), decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")), decode(toObfuscatedChars("")), decode(toObfuscatedChars("")), decode(toObfuscatedChars("")), decode(toObfuscatedChars("")), decode(toObfuscatedChars("")), decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars("")),
		decode(toObfuscatedChars(""))}		
	;


		/**
		 * Only a one-character string is changed here; any other string comes back as its plain
		 * characters.
		 */
		private static char[] toObfuscatedChars(String value)
		{
			char[] chars = value.toCharArray();
			if(chars.length ==  1)
			{
				chars[0] = (char)(chars[0] ^ '/');
			}
			return chars;
		}

		// XORs each char with a key that cycles through five values
		private static String decode(char[] chars)
		{
			// The array passed in is overwritten in place, so it cannot be reused after this call.
			for(int i = 0; i < chars.length; i++)
			{
				chars[i] = (char)(chars[i] ^
						(i % 5 == 0 ? '\n' : i % 5 == 1 ? 'A' : i % 5 == 2 ? 'h' :
							i % 5 != 3 ? '/' : '\017'));
			}

			// Interning makes equal decoded texts share a single String instance.
			return new String(chars).intern();
		}
}
