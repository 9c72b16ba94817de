/*
 * Builds a crossplot view for a well log presenter: a JFreeChart scatter plot of one curve against
 * another, a list of wells to plot, a list of levels whose lithofluid shapes are drawn over the
 * chart, and a toggle that overlays a dataset. createPanel must run first, because it creates the
 * chart and plot that the other instance methods use; it also fills the lists, wires the listeners
 * and calls updateCrossplots. updateCrossplots bins paired samples of the selected wells into two
 * BinnedXYDatasets, and buildRenderers then gives them gray and blue shades. Static accessors let
 * the listener and overlay classes reach private members.
 */
package com.valrinix;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.earth.medium.lithofluid.LithoFluid;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.util.ChartBuilder;
import com.valrinix.util.ChartRequest;
import com.valrinix.util.ChartType;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.viz.core.crossplot.BinnedXYDataset;
import com.valrinix.viz.core.crossplot.ComponentSnapshotPanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.OverlayLayout;
import org.jfree.ui.RectangleInsets;
import org.jscience.physics.quantities.Length;

public class CrossplotPanel
{
	private final WellLogPresenter project;
	private final CrossplotType fluidSet;
	private final JPanel outerPanel = new JPanel();
	private final JPanel chartHolder = new JPanel();
	private final JPanel overlayPanel = new JPanel();
	/**
	 * Snapshot panel over chartHolder. It is stacked with the mouse layer in overlayPanel and
	 * refreshed after resizes and overlay changes.
	 */
	private ComponentSnapshotPanel crossplotOverlay = 
		new ComponentSnapshotPanel(chartHolder);
	private final JToggleButton togglePlotButton = new JToggleButton(strings[6]);
	private final DefaultListModel availableModel = new DefaultListModel();
	private final JList availableList = new JList(availableModel);
	private final JLabel headerLabel = new JLabel(strings[5]);
	private final DefaultListModel selectedModel = new DefaultListModel();
	private final JList selectedList = new JList(selectedModel);
	private ChartPanel chartPanel;
	/**
	 * Plot index used by addDataset and clearDatasets. Nothing in this class changes it from 0, so
	 * those methods only touch index 0.
	 */
	private int datasetCount = 0;
	/**
	 * Plot index of the primary crossplot; the secondary crossplot sits at rendererBase + 1. This
	 * keeps both apart from the overlay datasets at the low indices.
	 */
	private int rendererBase = 100;
	private XYPlot plot;
	private CurveDescriptor domainCurve;
	private CurveDescriptor rangeCurve;
	private Range2 domainRange;
	private Range2 rangeRange;
	private BinnedXYDataset primaryCrossplot;
	private BinnedXYDataset secondaryCrossplot;
	private XYLineAndShapeRenderer secondaryRenderer;
	private XYLineAndShapeRenderer primaryRenderer;
	private String domainName = strings[4];
	private String rangeName = strings[4];
	/**
	 * Maps each lithofluid name to its shapes at the selected levels. It is rebuilt by
	 * refreshSelectedShapes and read through getShapesByLevel, and the LinkedHashMap keeps the
	 * components in fluid order.
	 */
	private Map shapesByLevel = new LinkedHashMap();
	private final JPanel mouseLayer = new ShapeOverlayPanel(this);
	private static final int DEFAULT_MARGIN = 36;
	private static final int DEFAULT_HEIGHT = 300;
	/**
	 * Minimum overlay size of 264 by 300 pixels, applied by resizePanels when the available width
	 * drops below 264.
	 */
	private static final Dimension MIN_SIZE = new Dimension(264, DEFAULT_HEIGHT);
	private static final double DEFAULT_RADIUS = 8.0D;
	/**
	 * Rectangle2D takes a corner plus width and height, so this square spans -4 to 0 on each axis.
	 * LARGE_SHAPE spans -8 to 0, since its size is DEFAULT_RADIUS.
	 */
	private static final Shape SMALL_SHAPE = new Rectangle2D.Double(-4.0D, -4.0D, 4.0D, 4.0D);
	private static final Shape LARGE_SHAPE = new Rectangle2D.Double(-8.0D, -8.0D, DEFAULT_RADIUS, DEFAULT_RADIUS);
	/**
	 * Both gradients are sampled at i / seriesCount, so series 0 gets the first colour and later
	 * series move toward the second.
	 */
	private static final ColourGradient BLUE_PALETTE = new ColourGradient(new Color[] { 
		new Color(128, 128, 255), new Color(0, 0, 128) });
	private static final ColourGradient GRAY_PALETTE = new ColourGradient(new Color[] { 
		Color.GRAY, Color.BLACK });

	/**
	 * Static accessors for the listener and overlay classes this panel passes itself to, so they
	 * can reach private state.
	 */
	static ChartPanel getChartPanel(CrossplotPanel panel) {
		return panel.chartPanel;
	}

	static WellLogPresenter getProject(CrossplotPanel panel) {
		return panel.project;
	}

	static Map getShapesByLevel(CrossplotPanel panel) {
		return panel.shapesByLevel;
	}

	static void resizeFrom(CrossplotPanel panel, AWTEvent event) {
		panel.resizePanels(event);
	}

	static JToggleButton getToggleButton(CrossplotPanel panel) {
		return panel.togglePlotButton;
	}

	static void setOverlayFrom(CrossplotPanel panel, boolean enabled) {
		panel.setOverlayVisible(enabled);
	}

	static void refreshFrom(CrossplotPanel panel) {
		panel.refreshSelectedShapes();
	}

	static void updateFrom(CrossplotPanel panel) {
		panel.updateCrossplots();
	}

	/**
	 * Stores the presenter and takes its primary part as the crossplot type. That type is used for
	 * curve types and shape lookups. No Swing content is built until createPanel.
	 */
	public CrossplotPanel(WellLogPresenter well) {
		this.project = well;
		this.fluidSet = well.getPrimaryPart();
		if (Memento.counter != 0) {
			invocationCount += 1;
		}
	}

	private CrossplotType getFluidSet() {
		return this.fluidSet;
	}

	/**
	 * Creates fresh renderers for the primary and secondary datasets at rendererBase and
	 * rendererBase + 1, drawing shapes without lines. It needs plot, primaryCrossplot and
	 * secondaryCrossplot to be set, so it works only after createPanel has run updateCrossplots.
	 * The false arguments suppress change events, which is why chartHolder is repainted at the
	 * end.
	 */
	private void buildRenderers() {
		int callCount = invocationCount;
		this.primaryRenderer = new XYLineAndShapeRenderer();
		for (int i = 0; i < this.primaryCrossplot.getSeriesCount(); i++) {
			this.primaryRenderer.setSeriesLinesVisible(i, false);
			this.primaryRenderer.setSeriesShapesVisible(i, true);
			this.primaryRenderer.setSeriesShape(i, SMALL_SHAPE, false);
			// Example: with 4 series, series 2 is painted with colorAt(0.5).
			float s = (float) i / this.primaryCrossplot.getSeriesCount();
			this.primaryRenderer.setSeriesPaint(i, GRAY_PALETTE.colorAt(s));
			if (callCount != 0) {
				break;
			}
		}

		this.plot.setRenderer(this.rendererBase, this.primaryRenderer, false);

		this.secondaryRenderer = new XYLineAndShapeRenderer();
		for (int i = 0; i < this.secondaryCrossplot.getSeriesCount(); i++) {
			this.secondaryRenderer.setSeriesLinesVisible(i, false);
			this.secondaryRenderer.setSeriesShapesVisible(i, true);
			this.secondaryRenderer.setSeriesShape(i, SMALL_SHAPE, false);
			float s = (float) i / this.secondaryCrossplot.getSeriesCount();
			this.secondaryRenderer.setSeriesPaint(i, BLUE_PALETTE.colorAt(s));
			if (callCount != 0) {
				break;
			}
		}

		this.plot.setRenderer(this.rendererBase + 1, this.secondaryRenderer, false);

		this.chartHolder.repaint();
	}

	/**
	 * Puts d at plot index datasetCount with a renderer that draws its series as LARGE_SHAPE in
	 * colour c, then rebuilds the crossplot renderers.
	 */
	public void addDataset(XYDataset d, Color c) {
		int callCount = invocationCount;
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		for (int i = 0; i < d.getSeriesCount(); i++) {
			renderer.setSeriesLinesVisible(i, false);
			renderer.setSeriesShapesVisible(i, true);
			renderer.setSeriesShape(i, LARGE_SHAPE);
			renderer.setSeriesPaint(i, c);
			if (callCount != 0) {
				break;
			}
		}

		this.plot.setDataset(this.datasetCount, d);
		this.plot.setRenderer(this.datasetCount, renderer, false);
		buildRenderers();
	}

	/**
	 * Removes the dataset and renderer at plot indices 0 through datasetCount. The crossplot
	 * datasets at rendererBase are left in place, and buildRenderers gives them new renderers.
	 */
	public void clearDatasets() {
		int callCount = invocationCount;
		for (int i = 0; i <= this.datasetCount; i++) {
			this.plot.setDataset(i, null);
			this.plot.setRenderer(i, null);
			if (callCount != 0) {
				break;
			}
		}

		buildRenderers();
	}

	/**
	 * For each lithofluid component, collects its shape at every selected level for this panel's
	 * crossplot type, skipping null shapes, and stores the list under the component's name. A
	 * component with no shapes still gets an empty list. The map is cleared first so that
	 * components no longer in the fluid do not remain.
	 */
	private void refreshSelectedShapes()
	{
		int callCount = invocationCount;
		this.shapesByLevel.clear();
		for (LithoFluid lithoFluid : (List<LithoFluid>) this.project.getFluid().getComponents()) {
			List shapes = new ArrayList();
			for (Object lo : this.selectedList.getSelectedValues()) {
				Length l = ((LengthWrapper)lo).length;
				Shape s = lithoFluid.getShape(getFluidSet(), l);
				if (s != null) {
					shapes.add(s);
				}
				if (callCount != 0)
				{
					break;
				}
			}
			this.shapesByLevel.put(lithoFluid.getName(), shapes);
			if (callCount != 0) {
				break;
			}
		}
		this.outerPanel.repaint();
	}

	/**
	 * Rebuilds the selected shapes and repaints the mouse layer, so the drawn shapes match the
	 * current fluid and level selection.
	 */
	private void refreshData() {
		int callCount = invocationCount;
		MinMaxRange allLevels = new MinMaxRange();
		Set pccValues = new TreeSet();
		for (Iterator iterator = this.project.getFluid().getComponents().iterator(); iterator.hasNext(); ) { LithoFluid lithoFluid = (LithoFluid)iterator.next();
			if (lithoFluid.hasPriors()) {
				allLevels.addRange(lithoFluid.getRange());
				pccValues.addAll(lithoFluid.getValues(getFluidSet()));
			}
			if (callCount != 0) {
				break;
			}
		}

		refreshSelectedShapes();

		this.mouseLayer.repaint();
	}

	/**
	 * Takes the width from the event's component when the event is a ComponentEvent; otherwise it
	 * takes the width from outerPanel's parent, which must exist by then. Below 264 pixels, both
	 * overlay panels get MIN_SIZE. Otherwise they get width 264 and height panelWidth - 36, so a
	 * panel 500 pixels wide gives 264 by 464.
	 */
	private void resizePanels(AWTEvent event)
	{
		int callCount = invocationCount;
		int panelWidth;
		if ((event instanceof ComponentEvent)) {
			Component widget = ((ComponentEvent)event).getComponent();
			panelWidth = widget.getWidth();
			if (callCount != 0) {
				panelWidth = this.outerPanel.getParent().getWidth();
			}
		} else {
			panelWidth = this.outerPanel.getParent().getWidth();
		}

		if (panelWidth < MIN_SIZE.width)
		{
			this.overlayPanel.setPreferredSize(MIN_SIZE);
			this.crossplotOverlay.setPreferredSize(MIN_SIZE);
		}
		if (panelWidth >= MIN_SIZE.width || callCount != 0)
		{
			Dimension newSize = new Dimension(MIN_SIZE.width, panelWidth - 36);
			this.overlayPanel.setPreferredSize(newSize);
			this.crossplotOverlay.setPreferredSize(newSize);
		}

		this.crossplotOverlay.refresh();
		this.outerPanel.doLayout();
		this.outerPanel.invalidate();
		this.outerPanel.repaint();
	}

	/**
	 * Reloads the shapes, then lays out and repaints outerPanel. It does not rebuild the crossplot
	 * datasets; updateCrossplots does that.
	 */
	public void refresh() {
		refreshData();
		this.outerPanel.doLayout();
		this.outerPanel.invalidate();
		this.outerPanel.repaint();
	}

	/**
	 * Unwraps the Length of each selected level entry, in list order. The list is empty when
	 * nothing is selected.
	 */
	public List getSelectedLengths() {
		int callCount = invocationCount;
		List selected = new ArrayList();
		for (Object lw : this.selectedList.getSelectedValues()) {
			selected.add(((LengthWrapper)lw).length);
			if (callCount != 0) {
				break;
			}
		}

		return selected;
	}

	/**
	 * Call this once before any other instance method, because it creates chartPanel and plot. It
	 * fills the level list from the collected values and the well list from the presenter's
	 * points, adds listeners, and builds the chart and layout. It then sets axis ranges and labels
	 * from the two curves and finally computes the crossplots.
	 */
	public JPanel createPanel() {
		int callCount = invocationCount;

		this.domainCurve = this.project.getFirstPart(this.fluidSet);
		this.rangeCurve = this.project.getSecondPart(this.fluidSet);

		MinMaxRange allLevels = new MinMaxRange();
		Set pccValues = new TreeSet();
		for (Iterator iterator = this.project.getFluid().getComponents().iterator(); iterator.hasNext(); ) { LithoFluid lithoFluid = (LithoFluid)iterator.next();
			if (lithoFluid.hasPriors()) {
				allLevels.addRange(lithoFluid.getRange());
				pccValues.addAll(lithoFluid.getValues(getFluidSet()));
			}
			if (callCount != 0) {
				Memento.counter += 1;
				break;
			}
		}

		// Levels are listed only when the combined range is not bounded. The TreeSet gives them in
		// sorted order without duplicates.
		if (!allLevels.toRange().isBounded()) {
			for (Iterator iterator = pccValues.iterator(); iterator.hasNext(); ) { Object item = iterator.next();
				LengthWrapper wrapper = new LengthWrapper((Length)item);
				this.selectedModel.addElement(wrapper);
				if (callCount != 0) {
					break;
				}
			}
		}

		for (Iterator iterator = this.project.getPoints().iterator(); iterator.hasNext(); ) { WellLogModel wll = (WellLogModel)iterator.next();
			this.availableModel.addElement(wll);
			if (callCount != 0) {
				break;
			}
		}

		this.outerPanel.addAncestorListener(new com.valrinix.AncestorAddedListener(this));

		this.outerPanel.addComponentListener(new com.valrinix.ResizeAdapter(this));

		ChartRequest d = new ChartRequest(ChartType.scatter, 
			null, this.domainName, this.rangeName, false, null);

		// The chart starts with no datasets; updateCrossplots attaches the crossplots later at
		// rendererBase.
		this.chartPanel = ChartBuilder.createPanel(d.build(), new XYDataset[0]);

		this.plot = this.chartPanel.getChart().getXYPlot();
		this.plot.setBackgroundPaint(Color.white);
		this.plot.setAxisOffset(new RectangleInsets(2.0D, 2.0D, 2.0D, 2.0D));
		this.plot.setDomainGridlinesVisible(false);
		this.plot.setRangeGridlinesVisible(false);
		this.plot.setDomainCrosshairVisible(false);
		// An empty fixed legend collection replaces the automatic legend items, so the chart shows
		// no legend entries.
		this.plot.setFixedLegendItems(new LegendItemCollection());

		this.chartHolder.setPreferredSize(new Dimension(250, 250));
		this.chartHolder.setLayout(new BorderLayout());
		this.chartHolder.add(this.chartPanel);

		// refreshData needs only the fluid and the level list, not the crossplots, so it can run
		// before updateCrossplots.
		refreshData();

		this.crossplotOverlay.setOpaque(false);
		this.overlayPanel.setLayout(new OverlayLayout());
		this.overlayPanel.setBorder(null);

		this.overlayPanel.add(this.mouseLayer);
		this.overlayPanel.add(this.crossplotOverlay);

		JPanel legendPanel = new JPanel(new BorderLayout());
		legendPanel.add(this.headerLabel, strings[0]);
		legendPanel.add(new JScrollPane(this.selectedList));

		JPanel selectionPanel = new JPanel(new BorderLayout());
		selectionPanel.add(this.togglePlotButton, strings[0]);
		selectionPanel.add(new JScrollPane(this.availableList));
		JPanel selectionWrapper = new JPanel(new BorderLayout());
		selectionWrapper.add(selectionPanel, strings[1]);

		JPanel controlsPanel = new JPanel(new BorderLayout());
		controlsPanel.add(selectionWrapper, strings[1]);
		controlsPanel.add(legendPanel, strings[0]);

		controlsPanel.setMaximumSize(new Dimension(100, 1500));
		controlsPanel.setPreferredSize(new Dimension(100, 600));
		controlsPanel.setMinimumSize(new Dimension(100, 400));
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(this.overlayPanel);
		bottomPanel.add(controlsPanel, strings[2]);

		this.togglePlotButton.addActionListener(new com.valrinix.SelectionToggleListener(this));

		this.selectedList.addListSelectionListener(new com.valrinix.SelectionChangeListener(this));

		this.availableList.addListSelectionListener(new com.valrinix.SelectionHandler(this));

		this.outerPanel.setLayout(new BorderLayout());

		this.outerPanel.add(bottomPanel, strings[3]);

		JPanel crosspanel = new JPanel();
		crosspanel.setLayout(new BorderLayout());
		crosspanel.add(this.outerPanel, strings[3]);

		// updateCrossplots uses these ranges as the bounds of its binned datasets, so they must be
		// set before it runs.
		this.domainRange = this.project.getRangeOf(this.domainCurve);
		this.rangeRange = this.project.getRangeOf(this.rangeCurve);

		this.plot.getDomainAxis().setRange(this.domainRange.getLowerValue(), this.domainRange.getUpperValue());
		this.plot.getRangeAxis().setRange(this.rangeRange.getLowerValue(), this.rangeRange.getUpperValue());

		this.plot.getDomainAxis().setLabel(this.domainCurve.toString());
		this.plot.getRangeAxis().setLabel(this.rangeCurve.toString());

		updateCrossplots();
		return crosspanel;
	}

	/**
	 * Replaces both binned datasets with new ones over the current domain and range. For each
	 * selected well, or for every well when none is selected, it adds points to two sets. The
	 * primary set gets the selection's resolved value, mapped to the two curve types. The
	 * secondary set gets data from the well's result provider.
	 */
	private void updateCrossplots()
	{
		int callCount = invocationCount;
		this.secondaryCrossplot = new BinnedXYDataset(200, this.domainRange, this.rangeRange);
		this.primaryCrossplot = new BinnedXYDataset(200, this.domainRange, this.rangeRange);

		ModeBase modeBase = this.project.getSelection();
		for (WellLogModel wll : (List<WellLogModel>) getSelectedItems()) {
			ValueWrapper n = modeBase.resolve(wll);
			// A well that the selection cannot resolve adds nothing to the primary set, but it can
			// still add to the secondary set.
			if (n != null)
			{
				ValueWrapper wl = PointType.applyMappedGraphAlt(n, this.fluidSet.getFirstType().getDimension());
				ValueWrapper wph = PointType.applyMappedGraphAlt(n, this.fluidSet.getSecondType().getDimension());

				plotCurvePair((Curve)wl.getValue(), (Curve)wph.getValue(), this.primaryCrossplot);
			}

			SampleProvider prov2 = (SampleProvider)wll.resultNode.getValue();
			if (prov2 != null) {
				Curve trace1 = PointType.toCurveData(prov2.sampleForType(this.fluidSet.getFirstType().getDimension()));
				Curve trace2 = PointType.toCurveData(prov2.sampleForType(this.fluidSet.getSecondType().getDimension()));
				plotCurvePair(trace1, trace2, this.secondaryCrossplot);
			}

			if (callCount != 0) {
				break;
			}
		}

		// buildSeries must run after all points are added and before the datasets are handed to
		// the plot.
		this.secondaryCrossplot.buildSeries();
		this.primaryCrossplot.buildSeries();
		this.plot.setDataset(this.rendererBase, this.primaryCrossplot);
		this.plot.setDataset(this.rendererBase + 1, this.secondaryCrossplot);

		buildRenderers();
	}

	/**
	 * With no well selected, returns whatever getPoints returns. Otherwise it returns a new list
	 * of the selected WellLogModels, in list order.
	 */
	private List getSelectedItems() {
		int callCount = invocationCount;
		Object[] models = this.availableList.getSelectedValues();
		if (models.length == 0) {
			return this.project.getPoints();
		}

		List focus = new ArrayList();
		for (Object o : models) {
			focus.add((WellLogModel)o);
			if (callCount != 0) {
				break;
			}
		}

		return focus;
	}

	/**
	 * Pairs samples by index up to the shorter curve's size. It keeps a pair only if its depth is
	 * inside the presenter's depth range and neither value is NaN. For example, sizes 120 and 100
	 * give indices 0 to 99, and any of those at an out-of-range depth or with a NaN value is
	 * dropped. Both curves are expected to share the same depth at each index, which is checked
	 * only when assertions are enabled.
	 */
	private void plotCurvePair(Curve trace1, Curve trace2, BinnedXYDataset rpp)
	{
		int callCount = invocationCount;
		Range2 re = this.project.getDepthRange();
		// A null curve adds nothing to the dataset.
		if ((trace1 == null) || (trace2 == null)) {
			return;
		}
		int sizeA = trace1.getSize();
		int sizeB = trace2.getSize();
		for (int i = 0; i < Math.min(sizeA, sizeB); i++)
		{
			assert (trace1.getDepth(i) == trace2.getDepth(i));
			double depth = trace1.getDepth(i);
			if (re.contains(Double.valueOf(depth)))
			{
				double aValue = trace1.getValue(i);
				double bValue = trace2.getValue(i);
				
				if ((!Double.isNaN(aValue)) && (!Double.isNaN(bValue))) {
					rpp.addPoint(aValue, bValue);
				}
			}
			if (callCount != 0) {
				break;
			}
		}
	}

	/**
	 * Enabling adds the secondary crossplot at index datasetCount in blue with large shapes;
	 * disabling clears the low indices. Either way, the snapshot overlay is refreshed and
	 * overlayPanel is repainted.
	 */
	private void setOverlayVisible(boolean enable)
	{
		if (enable) {
			addDataset(this.secondaryCrossplot, Color.BLUE);

			if (invocationCount != 0) {
				clearDatasets();
			}
		}
		else {
			clearDatasets();
		}

		this.crossplotOverlay.refresh();

		this.overlayPanel.repaint();
	}

	/**
	 * Public and static, so its value is shared by every CrossplotPanel.
	 */
	public static int invocationCount=0;

	/**
	 * Only a one-character input is XORed, with 'u'. Empty or longer input passes through
	 * unchanged.
	 */
	private static char[] toXorChars(String text) {
		char[] characters = text.toCharArray();
		if (characters.length == 1) {
			characters[0] ^= 'u';
		}
		return characters;
	}

	/**
	 * XORs each character in place with a key chosen by index mod 5, then interns the result. A
	 * six-character array uses the index-0 key again at position 5.
	 */
	private static String decodeString(char[] characters) {
		final char[] decodedChars = characters;
		final int length = decodedChars.length;
		for (int currentChar = 0; currentChar < length; currentChar++) {
			char ch = decodedChars[currentChar];
			int mask;
			switch (currentChar%5) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 49;
				break;
			case 2:
				mask = 74;
				break;
			case 3:
				mask = 7;
				break;
			default:
				mask = 117;
			}
			decodedChars[currentChar] = (char) (ch ^ mask);
		}
		final String decodedString = new String(decodedChars);
		return decodedString.intern();
	}

	// Encoded UI texts and layout constraints, decoded at class initialisation
	private static String[] strings = {
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))
	};
}
