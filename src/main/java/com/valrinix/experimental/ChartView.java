/*
 * Swing panel that shows a scatter chart for a DataViewModel, with a colour-bar legend and a red
 * message label. The constructor builds the chart from a ChartRequest, strips it down, draws once
 * and then subscribes to the model's labels, items, viewport and location pair. The main binned
 * dataset always sits in plot slot datasetIndex (100). Overlay curves from plotSamples go in slots
 * counted up from 0 by seriesCount, and clearDatasets removes them again. Helper classes in the
 * package reach private state through the static accessors near the end.
 */
package com.valrinix.experimental;

import com.valrinix.earth.LayerSpec;
import com.valrinix.earth.ViewerModel;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChartBuilder;
import com.valrinix.util.ChartRequest;
import com.valrinix.util.ChartType;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.Observable2;
import com.valrinix.util.math.Range2;
import com.valrinix.util.ui.ColourPoint;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.PropertyListener;
import com.valrinix.experimental.viewer.model.BusyTracker;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.viz.captaincook.colourbar.ColourBarPanel;
import com.valrinix.viz.core.crossplot.BinnedXYDataset;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.units.Unit;

public class ChartView extends JPanel implements PropertyListener {

    /**
     * Padding passed to expand on the model's top and base ranges when the model has no viewport
     * yet.
     */
    private static final double defaultRange = 4.;
    /**
     * Square point markers: the small one for the main dataset's series, the large one for overlay
     * curves.
     */
    private static final Shape smallShape = new Rectangle2D.Double(-2.0, -2.0, 2.0, 2.0);
    private static final Shape largeShape = new Rectangle2D.Double(-4.0, -4.0, 4.0, 4.0);
    private static final ColourGradient colourMap = new ColourGradient(new Color[]{Color.lightGray, Color.GRAY, Color.YELLOW, Color.PINK, Color.RED});

    private final ChartPanel chartPanel;
    private ColourBarPanel colourBar;
    private final JPanel legendPanel;
    /**
     * Property name used for every change event this panel fires, built at class load by the
     * helpers at the bottom.
     */
    static final String changeProperty = xorDecode(toXorChars(""));
    private int seriesCount = 0;
    /**
     * Fixed slot for the main dataset, set apart from the overlay slots that clearDatasets resets
     * starting at 0.
     */
    private int datasetIndex = 100;
    private XYLineAndShapeRenderer renderer;
    private final XYPlot plot;
    private AbstractXYDataset dataset;
    private final DataViewModel model;
    private AbstractEventListener repaintListener;
    private AbstractEventListener dataListener;
    private JFreeChart chart;
    /**
     * Counts pending plotSeries requests; each request registers a cookie and releases it when it
     * finishes.
     */
    public final BusyTracker busy = new BusyTracker(ConstantProperty.of(false));
    private SwingWorker renderWorker;
    private SwingWorker loadWorker;
    private ChangeListener changeListener;
    private JLabel messageLabel;
    private Observable2 subscription;

    public ChartView(DataViewModel model) {
        super();
        legendPanel = new JPanel(new BorderLayout());
        repaintListener = new EventCallbackAdapter(this);
        dataListener = new EventHandler(this);
        changeListener = new ChangeRelay(this);
        messageLabel = new JLabel();
        this.model = model;
        // The check comes before the first call on model, so a null model fails with
        // IllegalArgumentException before any chart is built.
        if (model == null) throw new IllegalArgumentException();
        // The colour bar spans the unit range 0 to 1. This panel listens to it, so enabling it or
        // adding or removing colour points rebuilds the renderer.
        colourBar = new ColourBarPanel(colourMap, new Range2<>(Dimensionless.valueOf(0.0, Unit.ONE), Dimensionless.valueOf(1.0, Unit.ONE)));
        colourBar.setMinimumSize(new Dimension(10, 100));
        colourBar.addModelListener(this);
        colourBar.setControlsVisible(false);
        JLabel title = new JLabel(strings[0]);
        title.setFont(FontSize.SMALL.getFont());
        title.setBackground(Color.WHITE);
        title.setOpaque(true);
        // strings[1] serves as the BorderLayout constraint for the title, and the colour bar takes
        // the default centre position.
        legendPanel.add(title, strings[1]);
        legendPanel.add(colourBar);
        messageLabel.setForeground(Color.RED);
        ChartRequest request = new ChartRequest(ChartType.scatter, model.getName(), model.getFirstLabel(), model.getSecondLabel(), false, null);
        JFreeChart jFreeChart = request.build();
        chartPanel = ChartBuilder.createPanel(jFreeChart, new XYDataset[0]);
        chart = chartPanel.getChart();
        plot = chart.getXYPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinesVisible(false);
        plot.setDomainCrosshairVisible(false);
        // An empty fixed legend-item collection leaves the chart's own legend blank, because the
        // legend panel takes its place.
        plot.setFixedLegendItems(new LegendItemCollection());
        plot.setDomainZeroBaselineVisible(false);
        plot.setRangeZeroBaselineVisible(false);
        plot.getDomainAxis().setVisible(true);
        plot.getRangeAxis().setVisible(true);
        setLayout(new BorderLayout());
        add(chartPanel);
        setPreferredSize(new Dimension(250, 250));
        // The first refresh runs before any listener is added, so it draws the model's current
        // state without reacting to its own viewport change.
        refresh();
        model.labels.addChangeListener(repaintListener);
        model.items.addChangeListener(repaintListener);
        model.viewport.addChangeListener(dataListener);
        model.locationPair.addChangeListener(changeListener);
        // Maps the location pair to a derived observable and sends its changes to the same change
        // relay as the pair itself.
        subscription = ChainedObservable.createMapping(model.locationPair, new ValueExtractor(this));
        subscription.addChangeListener(changeListener);
    }

    /**
     * Restyles and rescales the plot for the current main dataset. It returns early when no
     * dataset has been loaded yet.
     */
    private void updateRenderer() {
        if (dataset == null)
            return;
        renderer = new XYLineAndShapeRenderer();
        for (int i = 0, n = dataset.getSeriesCount(); i < n; i++) {
            renderer.setSeriesLinesVisible(i, false);
            renderer.setSeriesShapesVisible(i, true);
            renderer.setSeriesShape(i, smallShape, false);
            // Spreads series colours over the gradient by index: with 4 series, t is 0, 0.25, 0.5
            // and 0.75, so t stays below 1.
            float t = (float) i / dataset.getSeriesCount();
            renderer.setSeriesPaint(i, colourMap.colorAt(t));
        }
        // Installed with notify false, so the renderer swap alone does not trigger a chart redraw.
        plot.setRenderer(datasetIndex, renderer, false);
        Range2<Double> rangeX = model.getRangeX();
        Range2<Double> rangeY = model.getRangeY();
        // If the model has no viewport yet, one is built from the top and base ranges, padded by
        // defaultRange, and stored back into the model so later calls use it.
        if (rangeX == null || rangeY == null) {
            rangeX = model.getTopRange().expand(defaultRange);
            rangeY = model.getBaseRange().expand(defaultRange);
            model.setViewport(rangeX, rangeY);
        }
        // A zero-width axis is reported in a dialog, and the method returns before touching the
        // axes, inversion or labels, so they keep their previous values.
        if (rangeX.getEffectiveWidth() == 0 || rangeY.getEffectiveWidth() == 0) {
            ErrorDialogs.showError(this, strings[5] + (rangeX.getEffectiveWidth() == 0 ? strings[4] : strings[3]) + strings[2]);
            return;
        }
        plot.getDomainAxis().setRange(rangeX.getLowerValue(), rangeX.getUpperValue());
        plot.getRangeAxis().setRange(rangeY.getLowerValue(), rangeY.getUpperValue());
        // Inversion is only switched on here; a range axis that is already inverted stays inverted
        // when this test fails.
        if (isInvertedRange())
            plot.getRangeAxis().setInverted(true);
        updateLabels();
    }

    /**
     * The range axis is inverted when the base layer's product is a ViewerModel, or a Horizon
     * tagged with peak or trough amplitude. It is not inverted when there is no base layer or for
     * any other product.
     */
    private boolean isInvertedRange() {
        LayerSpec ls = (LayerSpec) model.base.getValue();
        if (ls == null)
            return false;
        NamedModelItem product = ls.getProduct();
        if (product instanceof ViewerModel)
            return true;
        if ((product instanceof Horizon)
                && (ls.horizonTag == HorizonAttribute.PEAK_AMPLITUDE || ls.horizonTag == HorizonAttribute.TROUGH_AMPLITUDE))
            return true;
        return false;
    }

    public void updateLabels() {
        plot.getDomainAxis().setLabel(model.getFirstLabel());
        plot.getRangeAxis().setLabel(model.getSecondLabel());
        chart.setTitle(model.getName());
        // The old value false and new value true always differ, so Swing's property support never
        // drops the event as unchanged.
        firePropertyChange(changeProperty, false, true);
    }

    public void refresh() {
        // A load still running is cancelled first, so its late result cannot replace what this
        // call sets up.
        if (loadWorker != null && !loadWorker.isDone())
            loadWorker.cancel(true);
        if (model.locationPair.isReady()) {
            // Once the location pair is ready, an empty 200-bin dataset over the unit square goes
            // into the main slot, and the renderer and axes are rebuilt from it.
            dataset = new BinnedXYDataset(200, new Range2<>(0.0, 1.0), new Range2<>(0.0, 1.0));
            plot.setDataset(datasetIndex, dataset);
            updateRenderer();
            return;
        }
        messageLabel.setText("");
        loadWorker = new PlotLoadWorker(this);
        loadWorker.execute();
    }

    public ChartPanel getChartPanel() {
        return chartPanel;
    }

    public Component getLegendPanel() {
        return legendPanel;
    }

    /**
     * Overlays are cleared at once. Then any curve worker still running is cancelled before a new
     * one loads the selections, so only the latest call's curves get drawn.
     */
    public synchronized void plotSamples(SeismicSelectionModel[] ds) {
        clearDatasets();
        if (renderWorker != null && !renderWorker.isDone())
            renderWorker.cancel(true);
        renderWorker = new CurveLoadWorker(this, ds);
        renderWorker.execute();
    }

    @SuppressWarnings("unchecked")
    private void plotSeries(List ds) {
        // The busy cookie is released in the finally block, even if building a dataset throws.
        String cookie = busy.registerRequest(strings[6] + model.getName());
        try {
            clearDatasets();
            // A null list leaves just the cleared plot. The finally block still releases the
            // cookie, but the change event below is skipped.
            if (ds == null) return;
            for (ViewerHolder t : (List<ViewerHolder>) ds) {
                SeismicSelectionModel data = ViewerHolder.getViewerModel(t);
                XYDataset dataset = new com.valrinix.earth.BinnedXYDataset(ViewerHolder.getDataSource(t));
                XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
                // Each holder gets its own renderer and dataset in the next overlay slot, and
                // every series of that dataset takes the selection model's single colour.
                plot.setRenderer(seriesCount, renderer, false);
                plot.setDataset(seriesCount, dataset);
                for (int i = 0, n = dataset.getSeriesCount(); i < n; i++) {
                    renderer.setSeriesLinesVisible(i, false);
                    renderer.setSeriesShapesVisible(i, true);
                    renderer.setSeriesShape(i, largeShape);
                    renderer.setSeriesPaint(i, data.getColour());
                }
                seriesCount++;
            }
        } finally {
            busy.releaseRequest(cookie);
        }
        // Fired only after a normal finish; an exception inside the try block skips it.
        firePropertyChange(changeProperty, false, true);
    }

    synchronized private void clearDatasets() {
        // Clears overlay slots 0 through seriesCount inclusive, then puts back the main dataset
        // and renderer in their fixed slot and resets the overlay count.
        for (int i = 0; i <= seriesCount; i++)
            plot.setDataset(i, null);
        plot.setDataset(datasetIndex, dataset);
        plot.setRenderer(datasetIndex, renderer);
        seriesCount = 0;
    }

    /**
     * Each colour-bar event below rebuilds the renderer and then repaints.
     */
    @Override
    public void enabledChanged(boolean enabled) {
        updateRenderer();
        repaint();
    }

    @Override
    public void added(ColourPoint product) {
        updateRenderer();
        repaint();
    }

    @Override
    public void removed(ColourPoint product) {
        updateRenderer();
        repaint();
    }

    public ColourBarPanel getColourBar() {
        return colourBar;
    }

    public Component getMessageLabel() {
        return messageLabel;
    }

    /**
     * Package-level static accessors let the workers and listener adapters in this package read
     * and set the panel's private fields.
     */
    static void invokeUpdateRenderer(ChartView view) {
        view.updateRenderer();
    }

    static DataViewModel getModelOf(ChartView view) {
        return view.model;
    }

    static JLabel messageLabelOf(ChartView view) {
        return view.messageLabel;
    }

    /**
     * Returns its argument, so a caller can store the dataset and use it in one expression.
     */
    static AbstractXYDataset setDatasetOf(ChartView view, AbstractXYDataset dataset) {
        view.dataset = dataset;
        return dataset;
    }

    static ColourBarPanel colourBarOf(ChartView view) {
        return view.colourBar;
    }

    static int datasetIndexOf(ChartView view) {
        return view.datasetIndex;
    }

    static AbstractXYDataset datasetOf(ChartView view) {
        return view.dataset;
    }

    static XYPlot plotOf(ChartView view) {
        return view.plot;
    }

    static void plotSeriesOf(ChartView view, List list) {
        view.plotSeries(list);
    }

    /**
     * Texts for the legend title, its layout constraint, the three pieces of the zero-width error
     * message and the busy-request label, built once when the class loads.
     */
    private static String[] strings = {
            /* 0 */ xorDecode(toXorChars("")),
            /* 1 */ xorDecode(toXorChars("")),
            /* 2 */ xorDecode(toXorChars("")),
            /* 3 */ xorDecode(toXorChars("")),
            /* 4 */ xorDecode(toXorChars("")),
            /* 5 */ xorDecode(toXorChars("")),
            /* 6 */ xorDecode(toXorChars(""))
    };

    /**
     * Returns the string's characters. A one-character string gets one extra XOR here on top of
     * the pass in xorDecode.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1) chars[0] ^= 0x17;
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, then interns the
     * result so equal strings share one instance.
     */
    private static String xorDecode(char[] chars) {
        int key = 0;
        for (int idx=0, n=chars.length; idx<n; idx++) {
            switch(idx % 5) {case 0: key = 0x25; break; case 1:key = 0x37;break;case 2:key=0x73;break;case 3: key=0x3a;break;default: key = 0x17;};
        chars[idx] ^= key;}
        return new String(chars).intern();
    }
}
