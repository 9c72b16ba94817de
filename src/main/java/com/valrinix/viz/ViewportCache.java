package com.valrinix.viz;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.well.Well;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ThreadPools;
import com.valrinix.util.ValueSource;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.ui.IconType;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Point2D;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import javax.swing.event.ChangeListener;

public class ViewportCache {
    private final ContentPanel busyPanel = new ContentPanel(IconType.BUSY.getAnimatedCentredLabel());
    private final Thunk worker;
    protected static final Executor executor;
    private Runnable refreshTask = new SelectionUpdater(this);
    private final String title = (String) strings[1];
    private int currentMode;
    private final ObservableValue dataHolder;

    final private ObservableValue yRangeHolder;
    final private ObservableValue yTickHolder;
    private double tolerance = 1000000.0;
    private ChangeListener listener = new ViewChangeListener(this);
    final private Well well;
    private final ObservableValue bounds;
    private static String[] strings = new String[]{
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };
    private final ValueSource valueSource;
    private final Map cache = new WeakHashMap();
    private final ValueSource scale;

    static {
        executor = ThreadPools.createExecutor(decodeString(decodeChars("")), 3);
    }

    public ViewportCache(ChartModel source, final ObservableValue dataHolder, ObservableValue yRangeHolder,
                         ObservableValue yTickHolder, ValueSource valueSource, Well well,
                         ObservableValue bounds, ValueSource scale) {
        this.yRangeHolder = yRangeHolder;
        this.well = well;
        this.bounds = bounds;
        this.dataHolder = dataHolder;
        this.yTickHolder = yTickHolder;
        this.valueSource = valueSource;

        this.scale = scale;

        busyPanel.setBackground(Color.WHITE);
        worker = Thunk.writeValue((String) strings[0]).withWorkerThread().withDefault(source.dataOwner, new LegendPanelFunction(this));
        worker.addChangeListener(listener);
    }

    /**
     * Creates the plot panel for the given dataset.
     *
     * @param source  the dataset to plot
     * @return  the configured {@link AxesPanel}
     */
    protected AxesPanel createPlot(final ChartDataset source) {
        final AbstractChartView seismic = source.createMemento(dataHolder);
        AbstractChartView mv = seismic;
        if (seismic instanceof ChartRenderer) {
            LabelOverlay lo = new LabelOverlay(source.nameState.labelSource, (ChartRenderer) seismic, bounds);
            mv = new CompositeLayer(seismic.xAxis, seismic.yAxis, new AbstractChartView[]{seismic, lo});
        }
        AxesPanel viewer = new AxesPanel(valueSource,
                PropertyType.Unknown, PropertyType.TWTSS, mv, true, false);
        viewer.visible = true;
        viewer.enabled = true;
        viewer.showYLabels.setValueNotify(false);
        viewer.leftMargin.setValueNotify(2);
        viewer.rightMargin.setValueNotify(2);
        viewer.axisColor.setValueNotify(Color.LIGHT_GRAY);
        viewer.yTickSize.bind(yTickHolder);
        viewer.title.bind(source.nameState.title);
        viewer.showAxes.bind(source.nameState.showAxes);
        viewer.showAxes.bind(source.nameState.showAxes);
        viewer.showXLabels.setValueNotify(mv.isZoomable());
        viewer.showXGrid.setValueNotify(mv.isPannable());
        viewer.showYLabels.setValueNotify(mv.isSelectable());
        viewer.showYGrid.setValueNotify(mv.isTooltipEnabled());
        // force the panel to use our y range
        viewer.yRange.bind(yRangeHolder);
        return viewer;
    }

    public ContentPanel getPanel() {
        busyPanel.setContent((Component) worker.getValue());
        return busyPanel;
    }

    public void setMode(int mode) {
        if (currentMode == mode) return;
        final Runnable r = refreshTask;
        try {
            currentMode = mode;
            executor.execute(r);
        } catch (Exception e) {
        }
    }

    public int findPickIndex(SeismicSource src) {
        if (src != null && src.hasData() && src.isEmpty()) {
            GeoValue go = src.getOrigin();
            float off = go.getOffset();
            if (go.getSource() == DistanceUnit.METRE) {
                off = (float) well.model.toTime(off);
            }
            PlanePoint pp = src.getStyle().getSurface();
            Point2D pt = well.pointAt(MillisecondUnit.MILLISECOND, off);
            if (pt == null) {
                return -1;
            }
            double dist = pt.distanceSq(pp.getX(), pp.getY());
            if (dist > tolerance) {
                return -1;
            }
            if (cache.isEmpty()) return -1;
            return (int) Math.round(((AxesPanel) cache.values().iterator().next()).series[0].transformY(off));
        }
        return -1;
    }

    static Thunk getWorker(ViewportCache viewport) {
        return viewport.worker;
    }

    static Map getCache(ViewportCache viewport) {
        return viewport.cache;
    }

    static int getMode(ViewportCache viewport) {
        return viewport.currentMode;
    }

    static Well getTransform(ViewportCache viewport) {
        return viewport.well;
    }

    static ValueSource getScale(ViewportCache viewport) {
        return viewport.scale;
    }

    static ObservableValue getBounds(ViewportCache viewport) {
        return viewport.bounds;
    }

    private static char[] decodeChars(final String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 94;
        }
        return c;
    }

    // XOR-decodes an embedded string with a repeating five-character key
    private static String decodeString(final char[] c) {
        for (int i = 0, n = c.length; i < n; i++) c[i] ^= "}$\u0019\u0005^".charAt(i % 5);
        return new String(c).intern();
    }
}
