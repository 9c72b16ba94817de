/*
 * Shows a histogram of a horizon attribute's sample values as a JFreeChart stacked bar chart, with
 * a bin-count field and a value-label checkbox above it. Each load runs in a ChartLoadWorker that
 * restartLoad cancels and replaces. generateSamples splits the attribute's value range into bins,
 * fills them with parallel CellSumTasks over 50-sample chunks of the volume, and colours each bin
 * from a colour map at its centre. Listeners are attached to the horizon model, the colour source
 * and both settings.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.dugio.SampleChunks;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.BusyTracker;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.ListUtils2;
import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.MessageList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class SampleChartPanel extends JPanel {
    /**
     * Filled by the static block. Entries 0 and 1 frame the chart subtitle, 3 and 7 serve as
     * BorderLayout constraints, 9 to 11 are read only by main, and the rest name settings and
     * widgets.
     */
    private static String[] strings;
    public static int spin;
    
    private static final String valueAxisLabel;

    static {
        String[] dStr = new String[12];
        valueAxisLabel = xorString(xorChars(""));
        dStr[0] = xorString(xorChars(""));
        dStr[1] = xorString(xorChars(""));
        dStr[2] = xorString(xorChars(""));
        dStr[3] = xorString(xorChars(""));
        dStr[4] = xorString(xorChars(""));
        dStr[5] = xorString(xorChars(""));
        dStr[6] = xorString(xorChars(""));
        dStr[7] = xorString(xorChars(""));
        dStr[8] = xorString(xorChars(""));
        dStr[9] = xorString(xorChars(""));
        dStr[10] = xorString(xorChars(""));
        dStr[11] = xorString(xorChars(""));
        strings = dStr;
    }

    /**
     * Shared by every panel: the histogram threads that generateSamples starts through
     * NamedThreadFactory belong to this group.
     */
    public static final ThreadGroup threadGroup;

    static {
        threadGroup = new ThreadGroup(xorString(xorChars("")));

    }

    /**
     * The last histogram stored through setChart. While it is null, refreshColors starts a full
     * load instead of recolouring.
     */
    private ChartModel sampleSet;
    /**
     * Renderer of the chart most recently built by updateChart. refreshColors repaints series
     * through it without rebuilding the chart.
     */
    private CategoryItemRenderer renderer;
    private ContentPanel chartHolder = ContentPanel.createBusyPanel();
    private final String title;
    private final AbstractHorizonModel horizonModel;
    private final HorizonAttribute horizonSpec;
    /**
     * Taken from the horizon model's sample holder for this attribute. Its value is read as a
     * ByteColorMap wherever bins are coloured.
     */
    private Thunk dataSource;
    public final ObservableValue showValues = new ObservableValue(strings[2], false);
    /**
     * The number of histogram bins, 50 by default. The field below is bound to it with bounds 1
     * and 10000.
     */
    public final ObservableValue sampleCount = new ObservableValue(strings[8], 50);

    // widgets
    private final JLabel label = new JLabel(strings[5]);
    private final JCheckBox checkBox = ComponentFactory.createCheckBox(strings[4], showValues);
    private final JTextField sampleCountField = ComponentFactory.createIntField(sampleCount, 1, 10000, false);
    private final AbstractEventListener modelListener = new EventHandler2(this);
    private final AbstractEventListener settingsListener = new FlagResetListener(this);
    private final AbstractEventListener dataListener = new RefreshEventListener(this);
    public final ObservableValue editable = new ObservableValue(strings[6], false);
    /**
     * The load currently in flight. restartLoad cancels it before starting the next one, and
     * transient keeps it out of serialisation.
     */
    private transient SwingWorker worker;

    public SampleChartPanel(String title, AbstractHorizonModel model, HorizonAttribute spec, SeismicViewerModel viewer) {
        super();
        this.title = title;
        this.horizonModel = model;
        this.horizonSpec = spec;
        this.dataSource = model.getSampleHolder(spec).thunk;
        final BusyTracker bt = new BusyTracker(editable);
        JToolBar toolBar = bt.createToolBarForPanel(this, viewer, new Action[0]);

        chartHolder.setPreferredSize(new Dimension(500, 270));
        sampleCountField.setPreferredSize(new Dimension(100, 24));
        JPanel topPanel = new JPanel();
        topPanel.add(label);
        topPanel.add(sampleCountField);
        topPanel.add(checkBox);
        topPanel.add(toolBar);
        topPanel.setBackground(Color.WHITE);
        checkBox.setBackground(Color.WHITE);

        setLayout(new BorderLayout());
        // strings[3] and strings[7] place the chart area and the top bar in the BorderLayout.
        add(chartHolder, strings[3]);
        add(topPanel, strings[7]);

        // touch the current value before starting the load
        dataSource.getValue();
        // The first load starts before any listener is attached, so no listener sees events raised
        // during construction.
        restartLoad(true);
        model.changeSource.addListener(modelListener);
        dataSource.addListener(dataListener);
        showValues.addListener(settingsListener);
        sampleCount.addListener(settingsListener);
        if (spin != 0) {
            Memento.counter++;
        }
    }

    /**
     * Reads the bin count and the label flag at call time, so a later change to either needs
     * another call. A running worker is cancelled with interruption and loses all its
     * property-change listeners, so its later events reach no listener. A fresh ChartLoadWorker
     * then takes the current settings.
     */
    private void restartLoad(boolean background) {
        int count = (Integer) sampleCount.getValue();
        boolean displayValues = (Boolean) showValues.getValue();
        if (worker != null && !worker.isCancelled()) {
            worker.cancel(true);
            // detach all listeners
            PropertyChangeListener[] listeners = worker.getPropertyChangeSupport().getPropertyChangeListeners();
            for (PropertyChangeListener propertyChangeListener : listeners) {
                worker.getPropertyChangeSupport().removePropertyChangeListener(propertyChangeListener);
                if (spin != 0) break;
            }
        }

        worker = new ChartLoadWorker(this, background, count, displayValues);
        worker.execute();
    }

    private void updateChart(ChartModel samples, boolean enabledPieStyle) {
        Range2 scale = ChartModel.getScale(samples);
        // The scale bounds are truncated to int: 0.4 and 12.9 give 0 and 12. The result is passed
        // as the chart's category-axis label.
        String subtitle = strings[0] + (int) (double) (Double) scale.getLower() + strings[1] + (int) (double) (Double) scale.getUpper();
        // create the chart...
        JFreeChart chart;
        // The flag only chooses between the 3D and the flat stacked bar chart. The dataset comes
        // from the sampleSet field, while the scale and the series colours come from samples.
        if (enabledPieStyle) {
            chart = ChartFactory.createStackedBarChart3D(title, subtitle, valueAxisLabel, ChartModel.getDataset(sampleSet), PlotOrientation.VERTICAL, false/* legend */,
                    true/* tooltips */, false/* urls */);
            if (spin != 0)
                chart = ChartFactory.createStackedBarChart(title, subtitle, valueAxisLabel, ChartModel.getDataset(sampleSet), PlotOrientation.VERTICAL, false/* legend */,
                        true/* tooltips */, false/* urls */);
        } else {
            chart = ChartFactory.createStackedBarChart(title, subtitle, valueAxisLabel, ChartModel.getDataset(sampleSet), PlotOrientation.VERTICAL, false/* legend */,
                    true/* tooltips */, false/* urls */);
        }
        CategoryPlot plot = chart.getCategoryPlot();
        final CategoryAxis verticalAxis = plot.getDomainAxis();
        // Category labels are rotated upward by PI / 3, that is 60 degrees.
        verticalAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 3.0));
        verticalAxis.setTickLabelsVisible(true);
        renderer = plot.getRenderer();
        renderer.setItemLabelsVisible(true);
        for (int i = 0; i < samples.index; i++) {
            HistogramBin category = (HistogramBin) ChartModel.getCategories(samples).get(i);
            // Each bin is its own dataset row, so series i is bin i and takes that bin's colour.
            renderer.setSeriesPaint(i, category.color);
            if (spin != 0) break;
        }

        ChartPanel chartPanel = new ChartPanel(chart);
        chartHolder.setContent(chartPanel);
    }

    /**
     * Synchronized so two recolour calls on one panel do not interleave. Without a histogram or
     * renderer there is nothing to recolour, so a background load starts instead. Otherwise each
     * bin's colour is re-read from the current colour map at the bin's centre and pushed to the
     * renderer, and the counts are not recomputed.
     */
    private synchronized void refreshColors() {
        if (sampleSet == null || renderer == null) {
            restartLoad(true);
            return;
        }
        ByteColorMap map = (ByteColorMap) dataSource.getValue();
        for (int i = 0; i < sampleSet.index; i++) {
            HistogramBin category = (HistogramBin) ChartModel.getCategories(sampleSet).get(i);
            category.setColor(new Color(map.getRGB((float) category.range.getCenter())));
            renderer.setSeriesPaint(i, category.color);
            if (spin != 0) break;
        }
    }

    /**
     * Without a sample volume, the range stays 0 to 1 and the model is returned with empty bins
     * and no dataset rows.
     */
    private ChartModel generateSamples(int count) {
        final DefaultCategoryDataset sampleSet = new DefaultCategoryDataset();

        List<HistogramBin> sampleRanges = new ArrayList<HistogramBin>(count);

        Range2 valueRange = new Range2(0d, 1d);
        ByteColorMap map = (ByteColorMap) dataSource.getValue();
        DataVolume sampleXZ = horizonModel.getSampleFor(horizonSpec, horizonModel.getIndex(horizonSpec));
        if (sampleXZ != null) {
            valueRange = horizonModel.getPixelSize(horizonSpec);
        }
        double vMin = valueRange.getLowerValue();
        double vMax = valueRange.getUpperValue();
        // Bin i spans valueAt(i) to valueAt(i + 1), so count bins use count + 1 edges. Each bin is
        // first labelled by its index, for example bin 3 as "3".
        RegularAxis ranges = RegularAxis.create(CurveProvider.DEFAULT, vMin, vMax, count);

        for (int i = 0; i < count; i++) {
            String categoryLabel = "" + i;
            Range2 range = new Range2(ranges.valueAt(i), ranges.valueAt(i + 1));
            sampleRanges.add(new HistogramBin(categoryLabel, range));
            if (spin != 0) break;
        }

        if (sampleXZ == null) {
            return new ChartModel(sampleSet, sampleRanges, valueRange, count);
        }
        int chunkSize = 50;
        // Both volume axes are cut into 50-sample chunks. The nested loop makes one CellSumTask
        // per pair of x and y chunks, so xs.chunkCount times zs.chunkCount tasks are added.
        SampleChunks xs = new SampleChunks(chunkSize, sampleXZ.getXAxis());
        SampleChunks zs = new SampleChunks(chunkSize, sampleXZ.getYAxis());
        List tasks = new ArrayList();
        for (int x = 0; x < xs.chunkCount; x++) {
            for (int z = 0; z < zs.chunkCount; z++) {
                // sample population
                tasks.add(new CellSumTask(this, xs, x, zs, z, sampleXZ, ranges, sampleRanges));
                if (spin != 0) break;
            }
            if (spin != 0) break;
        }
        int poolSize = 8;
        // The tasks run with a pool size of 8, on threads named after the panel title in
        // threadGroup.
        ListUtils2.runAll(poolSize, tasks, title, new NamedThreadFactory(title, true, threadGroup));
        for (int i = 0; i < count; i++) {
            HistogramBin category = sampleRanges.get(i);
            String categoryLabel = "" + category.formatValue();
            category.setColor(new Color(map.getRGB((float) category.range.getCenter())));
            // addValue takes (value, row, column): the row is the bin's label and the column is
            // its formatted range, so each bar height is that bin's hit count.
            sampleSet.addValue(new Double(category.getHits()), category.label, categoryLabel);
            if (spin != 0) break;
        }
        return new ChartModel(sampleSet, sampleRanges, valueRange, count);
    }

    // what the listeners and the load worker reach through the panel

    static ChartModel getCachedChart(SampleChartPanel panel) {
        return panel.sampleSet;
    }

    static void setChart(SampleChartPanel panel, ChartModel samples) {
        panel.sampleSet = samples;
    }

    static ChartModel generateSamples(SampleChartPanel panel, int count) {
        return panel.generateSamples(count);
    }

    static void updateChart(SampleChartPanel panel, ChartModel samples, boolean enabledPieStyle) {
        panel.updateChart(samples, enabledPieStyle);
    }

    static void restartLoad(SampleChartPanel panel, boolean background) {
        panel.restartLoad(background);
    }

    static void setFlag(SampleChartPanel panel, boolean background) {
        panel.restartLoad(background);
    }

    static void refresh(SampleChartPanel panel) {
        panel.refreshColors();
    }

    /**
     * Loads the volume at strings[9] and builds a horizon from the file strings[11] named
     * strings[10]. It disables the horizon's data source before setting its source, then shows the
     * panel in a frame. Any failure is only printed.
     */
    public static void main(String[] args) {
        try {
            File root = new File(strings[9]);
            SeismicViewerModel model = new SeismicViewerModel();
            model.setDisplayMode(MillisecondUnit.MILLISECOND);
            File hor = new File(strings[11]);
            String hname = strings[10];
            InlineCrosslineHorizonModel horizon = HorizonFactory.createFromFile(model, hor, hname, (VolumeModel) model.loadVolume(root), new MessageList());
            horizon.getDataSource().enabledProperty.setValueNotify(false);
            horizon.getDataSource().setSource((ValueSource) horizon.sourceHolder.getValue());
            SampleChartPanel panel = new SampleChartPanel(hname, horizon, horizon.getDefaultProductType(), model);
            SwingDialogs.showFrameFor(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static char[] xorChars(String plain) {
        // strings shorter than two characters get an extra mask on the first character
        char[] data = plain.toCharArray();
        // A one-character array is masked twice: here with 0x76, then in xorString with 43, the
        // key for index 0.
        if (data.length == 1)
            data[0] ^= 0x76;
        return data;
    }

    private static String xorString(char[] data) {
        // Each character is XORed with a key chosen by its index modulo 5: 43, 60, 4, 67, 0x76,
        // repeating. Index 6, for example, uses 60. The array is changed in place and the result
        // is interned.
        for (int i = 0, l = data.length; i < l; i++) {
            char c = data[i];
            int xor;
            switch (i % 5) {
                default:
                case 0:
                    xor = 43;
                    break;
                case 1:
                    xor = 60;
                    break;
                case 2:
                    xor = 4;
                    break;
                case 3:
                    xor = 67;
                    break;
                case 4:
                    xor = 0x76;
            }
            c ^= xor;
            data[i] = c;
        }
        return new String(data).intern();
    }

}
