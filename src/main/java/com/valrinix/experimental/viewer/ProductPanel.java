/*
 * Keeps the rows named in the class comment in insertion-ordered maps keyed by model item:
 * productRows follows the volume set and volumeRows follows the product set, and each rebuild
 * reuses the row of any item still present. Every rebuild of a row map ends by rebuilding the
 * whole form, so the Swing layout mirrors the maps. Selection handling reads the selected source's
 * point and schedules rows with a highlight flag. One five-thread pool is shared by every panel
 * through getExecutor.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueListener;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import fj.F;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;

/**
 * Panel listing value rows for the current selection point: header rows, the list rows, one row per volume, one row
 * per product and a summary row.
 */
public class ProductPanel extends JPanel {
    /** Run-time switches the code reads; off unless set. */
    public static int traceLevel;


    private static final int MAX_ROWS = 50;
    public static final String DEFAULT_TITLE = decode(toChars(""));

    /**
     * Started only after all listeners are registered.
     */
    private final Timer refreshTimer = new RefreshTimer(this);
    private final SeismicViewerModel model;
    private final List<AsyncComponentUpdater<?>> headerRows = new ArrayList<AsyncComponentUpdater<?>>();
    /**
     * Insertion-ordered, so the form lists rows in the order the model gives its items.
     */
    private final Map<ViewerModel5, AsyncComponentUpdater<?>> productRows =
            new LinkedHashMap<ViewerModel5, AsyncComponentUpdater<?>>();
    private final Map<ViewerItem<VolumeModel, ?>, AsyncComponentUpdater<?>> volumeRows =
            new LinkedHashMap<ViewerItem<VolumeModel, ?>, AsyncComponentUpdater<?>>();
    /**
     * A value derived by zipping the model's list holder through ProductViewBuilder; its value is
     * the list of cells that rebuildForm and resetRows iterate.
     */
    private final ValueWrapper<List<ValueCell>> listSource;
    private final DistanceInfoPanel summaryRow = new DistanceInfoPanel(this, null);
    /**
     * The point handled by the last updateSelection call, compared with currentPoint to detect a
     * repeat.
     */
    private Point2D previousPoint;

    @SuppressWarnings({"InstanceVariableMayNotBeInitialized"})
    private Point2D currentPoint;

    private final ChangeListener selectionListener = new ProductPanelChangeListener(this);
    private final ChangeListener viewListener = new ViewChangeListener(this);
    private final ValueListener volumeListener = new ChangeAdapter(this);
    private final ValueListener gatherListener = new SelectionListener2(this);

    /**
     * Static, so all instances share one fixed pool of five named threads.
     */
    private static final ThreadPoolExecutor executor =
            (ThreadPoolExecutor) Executors.newFixedThreadPool(5, new NamedThreadFactory(decode(toChars(""))));
    public static int debugFlag;
    private static String[] strings = new String[]{
            decode(toChars("")),
            decode(toChars(""))
    };

    public ProductPanel(SeismicViewerModel model) {
        boolean microByte = debugFlag != 0;
        this.model = model;
        headerRows.add(new CoordinatesStatusItem(this));
        headerRows.add(new InfoLabelUpdater(this, null));
        // Must be assigned before the two rebuild calls below, because each ends in rebuildForm,
        // which reads this value.
        listSource =
                Thunk.defaultOptions().zip(model.listHolder,
                        new ProductViewBuilder(this));
        rebuildProductRows();
        rebuildVolumeRows();

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The rebuild calls above already formed the panel before the layout was set; this call
        // forms it again now that BorderLayout is in place.
        rebuildForm();
        resetRows();
        setHighlighted(false);

        // Listeners are attached only after every row map and the form exist.
        model.selectionValue.addChangeListenerFirst(viewListener);
        model.getProductSet().addListenerLast(volumeListener);
        model.getVolumeSet().addListenerLast(gatherListener);
        listSource.addChangeListenerFirst(selectionListener);
        refreshTimer.start();

        if (microByte) {
            Memento.counter++;
        }
    }

    private void rebuildForm() {
        boolean microByte = debugFlag != 0;
        // removeAll drops the previous scroll pane, so repeated calls leave only one form in the
        // panel.
        removeAll();
        // The fixed order is header rows, list cells, separator, volume-set rows, separator,
        // product-set rows, separator, summary row.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[0]));
        builder.setLineGapSize(Sizes.ZERO);

        for (AsyncComponentUpdater<?> row : headerRows) {
            addRow(builder, row);
            if (microByte) {
                break;
            }
        }

        for (ValueCell cell : (List<ValueCell>) listSource.getValue()) {
            addRow(builder, cell);
            if (microByte) {
                break;
            }
        }

        builder.appendSeparator();

        for (AsyncComponentUpdater<?> row : productRows.values()) {
            addRow(builder, row);
            if (microByte) {
                break;
            }
        }

        builder.appendSeparator();

        for (AsyncComponentUpdater<?> row : volumeRows.values()) {
            addRow(builder, row);
            if (microByte) {
                break;
            }
        }

        builder.appendSeparator();
        addRow(builder, summaryRow);
        // The component tree has changed, so revalidate re-runs layout and repaint redraws it.
        add(new JScrollPane(builder.getPanel()));
        revalidate();
        repaint();
    }

    private void addRow(DefaultFormBuilder builder, AsyncComponentUpdater<?> row) {
        boolean microByte = debugFlag != 0;
        // Each inner array must hold at least two components; the first two are appended as a
        // pair, and any beyond them are not added.
        Component[][] components = row.getComponentGrid();
        for (Component[] component : components) {
            builder.append(component[0]);
            builder.append(component[1]);
            if (microByte) {
                break;
            }
        }
    }

    /**
     * Does nothing until the panel is displayable and a point has been read.
     */
    protected void updateSelection() {
        if (!isDisplayable()) {
            return;
        }
        if (currentPoint == null) {
            return;
        }

        // resetRows covers the header, volume-set and list rows, while setHighlighted below covers
        // the summary and product-set rows, so the two calls together reach all five row groups.
        resetRows();

        // A repeat clears the point. With P read once, the first call stores P as previousPoint; a
        // second call with P still current sets both to null, and later calls stop at the null
        // check until readSelection supplies a point again.
        if (currentPoint.equals(previousPoint)) {
            currentPoint = null;
        }

        setHighlighted(false);
        previousPoint = currentPoint;
    }

    private void readSelection() {
        SeismicSource source = (SeismicSource) model.selectionValue.getValue();
        // Null when the source reports no data, which makes updateSelection return early.
        currentPoint = source.hasData() ? source.getStyle().getSettings().getPoint() : null;
    }

    private void setHighlighted(boolean highlighted) {
        boolean microByte = debugFlag != 0;
        summaryRow.schedule(highlighted);
        for (AsyncComponentUpdater<?> row : volumeRows.values()) {
            row.schedule(highlighted);
            if (microByte) {
                break;
            }
        }
    }

    private void resetRows() {
        boolean microByte = debugFlag != 0;
        for (AsyncComponentUpdater<?> row : headerRows) {
            row.schedule(false);
            if (microByte) {
                break;
            }
        }

        for (AsyncComponentUpdater<?> row : productRows.values()) {
            row.schedule(false);
            if (microByte) {
                break;
            }
        }

        for (ValueCell cell : (List<ValueCell>) listSource.getValue()) {
            cell.schedule(false);
            if (microByte) {
                break;
            }
        }
    }

    private void rebuildVolumeRows() {
        boolean microByte = debugFlag != 0;
        boolean needGather = false;
        // The old rows are copied and the map cleared so that items still present take back their
        // row through remove, while rows of dropped items remain only in the copy and fall away. A
        // duplicate item finds no row on its second pass, so createRow runs again and the new row
        // replaces the first under the same key.
        Map<ViewerItem<VolumeModel, ?>, AsyncComponentUpdater<?>> oldRows =
                new LinkedHashMap<ViewerItem<VolumeModel, ?>, AsyncComponentUpdater<?>>(volumeRows);
        volumeRows.clear();

        for (ViewerItem<VolumeModel, ?> volume : (List<ViewerItem<VolumeModel, ?>>) model.getProductSet().getItems()) {
            needGather |= volume instanceof Volume4DProduct || volume instanceof Volume2DGathersProduct;

            AsyncComponentUpdater<?> row = oldRows.remove(volume);
            if (row == null) {
                // createRow can return null, and then the item gets no row.
                row = createRow(volume);
            }
            if (row != null) {
                volumeRows.put(volume, row);
            }

            if (microByte) {
                break;
            }
        }

        rebuildForm();
    }

    protected void rebuildProductRows() {
        boolean microByte = debugFlag != 0;
        Map<ViewerModel5, AsyncComponentUpdater<?>> oldRows =
                new LinkedHashMap<ViewerModel5, AsyncComponentUpdater<?>>(productRows);
        productRows.clear();

        for (ViewerModel5 volume : (List<ViewerModel5>) model.getVolumeSet().getItems()) {
            AsyncComponentUpdater<?> row = oldRows.remove(volume);
            // Only new items get a row built: a VolumeModel gets a coordinate label, otherwise a
            // VolumeViewModel gets a formatted label, and any other item gets none.
            if (row == null) {
                if (volume instanceof VolumeModel) {
                    row = new PointCoordinateLabel(this, (VolumeModel) volume);
                }
                if ((microByte || row == null) && volume instanceof VolumeViewModel) {
                    row = new FormattedLabelModel(this, (VolumeViewModel) volume);
                }
            }
            if (row != null) {
                productRows.put(volume, row);
            }
            if (microByte) {
                break;
            }
        }
        rebuildForm();
    }

    private AsyncComponentUpdater<?> createRow(ViewerItem<VolumeModel, ?> viewer) {
        boolean microByte = debugFlag != 0;
        // A gather product gets a coordinate label whose unit text is strings[1] for millisecond
        // volumes and empty otherwise.
        if (viewer instanceof Gather3DProduct) {
            Gather3DProduct gather = (Gather3DProduct) viewer;
            String units =
                    gather.getVolumeType() == MillisecondUnit.MILLISECONDS ? strings[1] : "";
            return new CoordinateLabel(this, viewer, gather, units);
        }
        F function;
        if (viewer instanceof VolumeProduct) {
            VolumeProduct volume = (VolumeProduct) viewer;
            // A pinned volume product gets no row; an unpinned one gets a text row driven by its
            // value function.
            if ((Boolean) volume.pinned.getValue()) {
                return null;
            }
            function = createVolumeFunction(volume);
            if (!microByte) {
                return new AbstractTextPresenterImpl(this, viewer, function);
            }
        }
        // Apart from the cases above, only a Horizon gets a row, using its horizon value function;
        // any other item returns null.
        if (!(viewer instanceof Horizon)) {
            return null;
        }
        function = createHorizonFunction((Horizon) viewer);
        if (microByte) {
            return null;
        }
        return new AbstractTextPresenterImpl(this, viewer, function);
    }

    private static boolean hasData(SeismicSource source) {
        return source != null && source.hasData();
    }

    private static Point2D.Double pointOf(SeismicSource source) {
        // A missing or no-data source yields NaN for both coordinates, so callers get a point
        // instead of null.
        return hasData(source) ? source.getStyle().getSettings().getDoublePoint() : new Point2D.Double(
                Double.NaN, Double.NaN);
    }

    private static double firstValueOf(SeismicSource source) {
        return hasData(source) ? source.getStyle().getSettings().getStart() : Double.NaN;
    }

    private static double secondValueOf(SeismicSource source) {
        return hasData(source) ? source.getStyle().getSettings().getEnd() : Double.NaN;
    }

    private static boolean isEmptySource(SeismicSource source) {
        return source != null && source.isEmpty();
    }

    /**
     * Unlike the helpers above, this one requires the source to be empty, rather than to have
     * data, before it reads the origin's depth; otherwise it returns NaN.
     */
    private static double depthOf(SeismicSource source) {
        return isEmptySource(source) ? source.getOrigin().getDepth() : Double.NaN;
    }

    private boolean isMetric(SeismicSource source) {
        // True only for an empty source whose origin unit is METRE; a null source gives false.
        return isEmptySource(source) && source.getOrigin().getUnit() == DistanceUnit.METRE;
    }

    private SeismicSource getState() {
        return (SeismicSource) model.selectionValue.getValue();
    }

    final static F createVolumeViewFunction(VolumeViewModel volume) {
        return new PickPointFunction(volume);
    }

    private final static F createVolumeFunction(VolumeProduct volume) {
        return new ValueFunction(volume);
    }

    private final static F createHorizonFunction(Horizon horizon) {
        return new HorizonValueFunction(horizon);
    }

    // Static accessors used by the row and listener classes.
    static void accessRebuildForm(ProductPanel panel) {
        panel.rebuildForm();
    }

    static SeismicSource accessState(ProductPanel panel) {
        return panel.getState();
    }

    static SeismicSource selectionOf(ProductPanel panel) {
        return panel.getState();
    }

    /** Callers name accessState also getView, and accessPointOf also getCursor. */
    static SeismicSource getView(ProductPanel panel) {
        return panel.getState();
    }

    static Point2D.Double getCursor(SeismicSource source) {
        return pointOf(source);
    }

    static void accessReadSelection(ProductPanel panel) {
        panel.readSelection();
    }

    static void accessRebuildVolumeRows(ProductPanel panel) {
        panel.rebuildVolumeRows();
    }

    static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    static double accessDepthOf(SeismicSource source) {
        return depthOf(source);
    }

    static Point2D.Double accessPointOf(SeismicSource source) {
        return pointOf(source);
    }

    static SeismicViewerModel accessModel(ProductPanel panel) {
        return panel.model;
    }

    static boolean accessIsMetric(ProductPanel panel, SeismicSource source) {
        return panel.isMetric(source);
    }

    static double accessFirstValueOf(SeismicSource source) {
        return firstValueOf(source);
    }

    static double accessSecondValueOf(SeismicSource source) {
        return secondValueOf(source);
    }

    private static char[] toChars(String string) {
        char[] x = string.toCharArray();
        if (x.length == 1) {
            x[0] ^= '\6';
        }
        return x;
    }

    /**
     * Applies the same in-place five-position XOR with this class's keys and interns the result on
     * return.
     */
    private static String decode(final char[] x) {
        for (int i = 0, l = x.length; l > i; ++i)
            switch (i % 5) {
                case 0:
                    x[i] ^= 'F';
                    break;
                case 1:
                    x[i] ^= '#';
                    break;
                case 2:
                    x[i] ^= 'x';
                    break;
                case 3:
                    x[i] ^= '-';
                    break;
                default:
                    x[i] ^= '\6';
            }
        return new String(x).intern();
    }
}
