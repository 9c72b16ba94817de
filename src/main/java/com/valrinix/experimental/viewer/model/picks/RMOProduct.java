/*
 * A pick product keeps its settings as observable parameters and derives what it shows through
 * cached Thunk bindings. volumeParam feeds volumeBinding, which splits into a Volume4D path
 * (volume4DBinding, volume4DRows, gridBinding) and a gathers-map path (mapBinding, mapRows); each
 * path also follows horizonParam and horizonSelection, and the two join in resultBinding. Picking
 * runs on one worker thread at a time: the process and queue methods take the selected line and
 * points from the SeismicViewerModel (processAll and queueAll take no selection), wrap them in an
 * effect and start a ProcessThread with the volume or gather task a subclass supplies. The file
 * helpers place output under the horizons or imaging layer depending on subFolder, and saveSafely
 * writes through a temporary file. Many public fields are second names for the same objects, so
 * listeners on either name see the same changes.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SortOrder;
import com.valrinix.SurveyConstants;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.BatchCallback;
import com.valrinix.experimental.Measurement;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.TypeFilters;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.BaseViewerAction;
import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.ProductModel2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.horizon.HorizonSaveOption;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Thunk;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.math.Complex2;
import com.valrinix.util.ui.MessageList;

import fj.Effect;
import fj.F;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the two batch tasks, the full point list, the refresh, the dirty flag and the
 * report.
 */
@SuppressWarnings("unchecked")
public abstract class RMOProduct extends BaseViewerAction {
    /** Run-time switches the code reads; off unless set. */
    public static int branchFlag;

    // Decodes the XOR-masked string constants.
    private static char[] charsOf(String token) {
        // Only a one-character token gets this extra XOR with 'B'; longer tokens reach decodeChars
        // unchanged.
        char[] tokenChars = token.toCharArray();
        if (tokenChars.length == 1) tokenChars[0] ^= 'B';
        return tokenChars;
    }

    /**
     * Each character is XORed in place with one of five masks, picked by its position modulo 5,
     * and the string is interned so equal entries share one instance.
     */
    private static String decodeChars(char[] typeChars) {
        for (int i = 0, n = typeChars.length; i < n; i++) {
            int mask = 0;
            switch (i % 5) {
                case 0: mask = 46; break;
                case 1: mask = 102; break;
                case 2: mask = 51; break;
                case 3: mask = 23; break;
                default: mask = 66; break;
            }
            typeChars[i] = (char) (typeChars[i] ^ mask);
        }
        return new String(typeChars).intern();
    }

    /**
     * Built once when the class loads; the constructor and the file-name helpers pick entries by
     * index, so reordering the table changes which name each parameter or suffix gets.
     */
    private static String[] stringTable = {
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
    };

    /**
     * Static, so one instance is shared by every product.
     */
    public static RMOTypeName sharedHelper = new RMOTypeName();

    /**
     * getGridPoints and getLinePoints read this into a local; any nonzero value ends their loops
     * right after the first point is added.
     */
    public static int stopFlag;

    /**
     * The imaging subfolder the output goes to; resolveFile falls back to the horizons layer when
     * it is null. It starts with a table default that the constructor replaces with its useProduct
     * argument.
     */
    public final ObservableValue subFolder;
    /** Callers name name also productName. */
    public final ObservableValue productName = name;
    public final ObservableValue outputParam;
    public final ObservableValue volumeParam;
    /** Callers name volumeParam (the input volume product) also productHolder. */
    public final ObservableValue productHolder;
    public final ObservableValue horizonSelection;
    public final ObservableValue horizonParam;
    public final ObservableValue primaryParam;
    public final ObservableValue secondaryParam;
    public final ObservableValue spectrumParam;
    public final ObservableValue rangeParam;
    public final ObservableValue maxTracesParam;
    public final ObservableValue widthParam;
    public final ObservableValue heightParam;
    public final ObservableValue spacingParam;
    public final ObservableValue limitParam;
    public final ObservableValue minStepParam;
    public final ObservableValue stepParam;
    public final ObservableValue flagParam;
    public final ObservableValue rowCountParam;
    public final ObservableValue colCountParam;
    public final ObservableValue zoomParam;
    public final ObservableValue maxDistanceParam;
    public final ObservableValue numRoundsParam;
    public final ObservableValue targetParam;
    protected final ValueWrapper spectrumView;
    protected final ValueWrapper rangeView;
    protected final F resultMapper;
    protected final Thunk volumeBinding;
    public final Thunk horizonBinding;
    public final Thunk selectionBinding;
    public final boolean depthImaging;
    public final Thunk viewBinding;
    public final Thunk modeBinding;
    public final Thunk volume4DBinding;
    public final Thunk mapBinding;
    public final Thunk volume4DRows;
    public final Thunk mapRows;
    public final Thunk gridBinding;
    public final Thunk resultBinding;
    /** The input volume (volumeBinding), the result (resultBinding) and visibleBinding, as the product views listen to them. */
    public final Thunk sourceState, outputState;
    public final ValueWrapper visibleState = visibleBinding;
    public final ObservableValue activeFlag;
    public final ObservableValue progressCount;
    public final ObservableValue cancelFlag;
    public final ObservableValue busyFlag;

    public final ObservableValue enabledFlag;

    public final ObservableValue gridXParam;
    public final ObservableValue gridYParam;
    /** gridXParam and gridYParam (the picking grid's axes), and maxTracesParam, as the session reader (ProductExporter) names them. */
    public final ObservableValue firstLayer, secondLayer, kParam;
    public final ChainedObservable batchList;
    /** What the product views repaint on: its result (resultBinding), its line colour and its pick area (rangeView). */
    public final ValueWrapper dataProperty, displayProperty, rangeProperty;
    /** The same under the trace layer's names: colour (style), pick area (geometry), visibility, result (data), input volume, progress;
     *  a pick task follows the volume (dataValue) and the view mode the pick set is read from (settingsValue). */
    public final ValueWrapper styleSource, geometrySource, visibilitySource, dataSource, inputSource, dataValue, settingsValue;
    public final ObservableValue progressProperty;
    protected final ValueWrapper primaryView;
    protected final ValueWrapper secondaryView;

    /**
     * The thread of the last started run; process interrupts the previous one but does not wait
     * for it before starting the next.
     */
    protected Thread worker;
    public final SeismicViewerModel context;
    /** The product's name, as the sample product's volumes follow it; its session's view settings. */
    public final ObservableValue dataHolder = nameHolder;
    public final ViewSettingsHolder settingsHolder = new ViewSettingsHolder(this);
    public final ObservableValue backupModeParam;

    /**
     * For a 4D volume the name is empty rather than null, so the selection still runs. Otherwise
     * the selected line must belong, by identity, to the pick set's survey, and a null result
     * makes processSelection and queueSelection do nothing.
     */
    private String getSelectedName() {
        if (isVolume4D()) return "";
        SeismicLine line = (SeismicLine) context.selectedLine.getValue();
        if (line == null || line.getSurvey() != getPickSet()) {
            return null;
        }
        return line.getName();
    }

    /**
     * In 4D, a point is returned only when the view mode is the context's survey: one point at the
     * current X and Y positions cut to int. Otherwise it is one point at x 0 and the current line
     * offset, so 2D picks vary only in y.
     */
    private List getSelectedPoint() {
        if (isVolume4D()) {
            if (getViewMode() != context.getSurvey()) return null;
            return Collections.singletonList(new Point((int) context.getXPosition().doubleValue(),
                    (int) context.getYPosition().doubleValue()));
        }
        return Collections.singletonList(new Point(0, (int) context.lineOffset.doubleValue()));
    }

    public List getPoints() {
        return isVolume4D() ? getGridPoints() : getLinePoints();
    }

    /**
     * Lays out an xGrid by yGrid block of points centred on the current position, x-major. For
     * xPos 100, xGrid 3 and xDelta 25 the index offsets are -1, 0 and 1, so x runs 75, 100, 125;
     * with xGrid 4 they are -2 to 1 (50 to 125), so an even count sits one step toward the low
     * side. The null return when the view mode is not the survey makes the selection skip.
     */
    private List getGridPoints() {
        int stopFlag = RMOProduct.stopFlag;
        if (getViewMode() != context.getSurvey()) return null;
        int xPos = (int) context.getXPosition().doubleValue();
        int yPos = (int) context.getYPosition().doubleValue();
        int xGrid = (Integer) context.gridCountX.getValue();
        int yGrid = (Integer) context.gridCountY.getValue();
        int xDelta = (Integer) context.spacingX.getValue();
        int yDelta = (Integer) context.spacingY.getValue();
        List result = new ArrayList();
        for (int xIndex = 0; xIndex < xGrid; xIndex++) {
            for (int yIndex = 0; yIndex < yGrid; yIndex++) {
                int xLoc = xPos + xDelta * (xIndex - xGrid / 2);
                int yLoc = yPos + yDelta * (yIndex - yGrid / 2);
                result.add(new Point(xLoc, yLoc));
                if (stopFlag != 0) return result;
            }
            if (stopFlag != 0) return result;
        }
        return result;
    }

    /**
     * One point per line around the offset, centred as in the grid: offset 40, three lines and
     * spacing 10 give y 30, 40 and 50. A line count of zero yields an empty list, which
     * processSelection and queueSelection ignore.
     */
    private List getLinePoints() {
        int stopFlag = RMOProduct.stopFlag;
        int offset = (int) context.lineOffset.doubleValue();
        int lines = (Integer) context.lineCount.getValue();
        int delta = (Integer) context.lineSpacing.getValue();
        List result = new ArrayList();
        for (int i = 0; i < lines; i++) {
            result.add(new Point(0, offset + delta * (i - lines / 2)));
            if (stopFlag != 0) break;
        }
        return result;
    }

    /** The pick markers are drawn in the product's line colour and stroke, sized by its line width. */
    public float getMarkerSize() { return getLineThickness(); }

    public float getPointSize() { return getMarkerSize(); }

    public java.awt.Color getMarkerColor() { return getColor(); }

    public java.awt.Stroke getMarkerStroke() { return getStroke(); }

    /** The pick of a layer's result (its list of ProductActions) at the index: that action's measurement; none outside it. */
    public Measurement createSample(Object result, int index) {
        List list = result instanceof List ? (List) result : null;
        Object action = list != null && index >= 0 && index < list.size() ? list.get(index) : null;
        return action instanceof ProductAction ? ((ProductAction) action).getMeasurement() : null;
    }

    /** The views fill the product's sample in its fill colour and outline it in its line colour. */
    public java.awt.Color getPrimaryStyle() { return (java.awt.Color) fillColor.getValue(); }

    public java.awt.Color getSecondaryStyle() { return getColor(); }

    /** Ready to show once no run is busy computing it. */
    public boolean isReady() { return !Boolean.TRUE.equals(busyFlag.getValue()); }

    /** Whether the product may be exported: it is not computing and has its volume (getVolumeGeometry). */
    public boolean isImportable() { return isReady() && volumeParam.getValue() != null; }

    /**
     * These two type checks pick the branch in getSelectedName, getSampleValue and getAngle; a
     * volume of neither type gives null or NaN there.
     */
    public boolean isGathersProduct() {
        return volumeParam.getValue() instanceof Volume2DGathersProduct;
    }

    public boolean isVolume4D() {
        return volumeParam.getValue() instanceof Volume4DProduct;
    }

    /**
     * Needs volumeParam to hold a VolumeProduct; getHorizonResult, getTransformedValue, transform
     * and getTransform all go through it.
     */
    public SeismicUnit getVolumeGeometry() {
        VolumeProduct product = (VolumeProduct) volumeParam.getValue();
        return product.getVolumeType();
    }

    /**
     * ProductModelGetter derives modeBinding from volumeParam, so the mode changes whenever the
     * input volume does.
     */
    public ViewerModel5 getViewMode() {
        return (ViewerModel5) modeBinding.getValue();
    }

    /** The volume the product is computed on (getViewMode), as the survey panel matches a removed volume. */
    public ViewerModel5 getVolume() {
        return getViewMode();
    }

    /**
     * Null unless the view mode is a VolumeViewModel; getFaultSet likewise needs a VolumeModel.
     */
    public GeoModel2 getPickSet() {
        ViewerModel5 mode = getViewMode();
        return mode instanceof VolumeViewModel
                ? (GeoModel2) ((VolumeViewModel) mode).getGeoModel()
                : null;
    }

    public GeoReference getFaultSet() {
        ViewerModel5 mode = getViewMode();
        return mode instanceof VolumeModel
                ? (GeoReference) ((VolumeModel) mode).getSource()
                : null;
    }

    /**
     * Without the depth-imaging feature the limit is fixed at 100 and getRepeatCount at 1,
     * whatever maxDistanceParam and numRoundsParam hold.
     */
    public int getMaxDistance() {
        return depthImaging ? (Integer) maxDistanceParam.getValue() : 100;
    }

    public int getRepeatCount() {
        return depthImaging ? (Integer) numRoundsParam.getValue() : 1;
    }

    public Volume4D getVolume4D() {
        return (Volume4D) volume4DBinding.getValue();
    }

    public Map getGathersMap() {
        return (Map) mapBinding.getValue();
    }

    public VolumeProduct getVolumeProduct() {
        return (VolumeProduct) volumeParam.getValue();
    }

    public ProductModel2 getHorizon() {
        return (ProductModel2) horizonParam.getValue();
    }

    /**
     * Null when no horizon is chosen; otherwise a data node of the horizon built on the input
     * volume's geometry.
     */
    public BinaryRealFunction getHorizonResult() {
        ProductModel2 depth = (ProductModel2) horizonParam.getValue();
        return depth == null ? null : depth.createDataNode(getVolumeGeometry());
    }

    protected Map getResultMap() {
        return (Map) resultBinding.getValue();
    }

    /**
     * Parameters are created before the bindings because each binding is built from them.
     * volumeBinding must exist before the 4D and map bindings, and resultMapper before primaryView
     * and secondaryView.
     */
    public RMOProduct(SeismicViewerModel context, String useProduct) {
        // The constructor replaces this default with useProduct, with notification, once the
        // bindings are built.
        this.subFolder = new ObservableValue(stringTable[4]);
        this.outputParam = ObservableValue.named(stringTable[27]);
        this.volumeParam = ObservableValue.named(stringTable[20]);
        this.productHolder = this.volumeParam;
        this.horizonSelection = ObservableValue.named(stringTable[26]);
        this.horizonParam = ObservableValue.named(stringTable[6]);
        this.primaryParam = ObservableValue.named(stringTable[12]);
        this.secondaryParam = ObservableValue.named(stringTable[17]);
        this.spectrumParam = ObservableValue.named(stringTable[30]);
        this.rangeParam = ObservableValue.named(stringTable[8]);
        this.maxTracesParam = new ObservableValue(stringTable[11], 100);
        this.widthParam = ObservableValue.named(stringTable[15], 250);
        this.heightParam = ObservableValue.named(stringTable[28], 250);
        this.spacingParam = new ObservableValue(stringTable[25], 25);
        this.limitParam = ObservableValue.named(stringTable[16], 500);
        this.minStepParam = ObservableValue.named(stringTable[10], 10);
        this.stepParam = ObservableValue.named(stringTable[5], 10);
        this.flagParam = new ObservableValue(stringTable[23], false);
        this.rowCountParam = new ObservableValue(stringTable[3], 1);
        this.colCountParam = new ObservableValue(stringTable[9], 1);
        this.zoomParam = new ObservableValue(stringTable[31], 1);
        this.maxDistanceParam = new ObservableValue(stringTable[22], 100);
        this.numRoundsParam = ObservableValue.named(stringTable[7], 4);
        this.targetParam = ObservableValue.named(stringTable[21]);
        // Run state rather than saved settings, so these four are created with a null name.
        this.activeFlag = new ObservableValue(null, false);
        this.progressCount = new ObservableValue(null, 0);
        this.cancelFlag = new ObservableValue(null, false);
        this.busyFlag = new ObservableValue(null, false);
        this.enabledFlag = new ObservableValue(stringTable[24], true);
        this.gridXParam = ObservableValue.named(stringTable[13]);
        this.gridYParam = ObservableValue.named(stringTable[29]);
        // firstLayer, secondLayer and kParam are the same objects as gridXParam, gridYParam and
        // maxTracesParam.
        this.firstLayer = gridXParam;
        this.secondLayer = gridYParam;
        this.kParam = maxTracesParam;
        // Starts with no change sources.
        this.batchList = new ChainedObservable(new ChangeSource[0]);
        // By default saveSafely backs up the old file before overwriting it.
        this.backupModeParam = new ObservableValue(stringTable[19], HorizonSaveOption.BackupAndOverwrite);
        this.volumeBinding = volumeParam.reduceWith(new VolumeRangeFunction(this));
        this.viewBinding = Thunk.writeValue(stringTable[14]).orElse(volumeParam, VolumeProduct.newSampleAggregator());
        this.modeBinding = Thunk.writeValue(stringTable[18]).replaceWith(volumeParam, new ProductModelGetter(this));
        this.volume4DBinding = Thunk.cachedOptions().andThen(volumeBinding, TypeFilters.cast(Object.class, Volume4D.class));
        this.mapBinding = Thunk.cachedOptions().andThen(volumeBinding, TypeFilters.cast(Object.class, Map.class));
        this.horizonBinding = horizonParam.reduceWith(new ProductBindingFunction(this));
        this.selectionBinding = horizonSelection.reduceWith(new ProductFieldMapper(this));
        // Recomputed when the 4D volume, horizon or selection changes, and also, through the added
        // dependencies, when horizonBinding or selectionBinding change.
        this.volume4DRows = Thunk.cachedOptions().zip3(volume4DBinding, horizonParam, horizonSelection, new VolumeProcessor(this))
                .addDependencies(new ChangeSource[]{horizonBinding, selectionBinding});
        this.mapRows = Thunk.cachedOptions().zip3(mapBinding, horizonParam, horizonSelection, new GatherMapCombiner(this))
                .addDependencies(new ChangeSource[]{horizonBinding, selectionBinding});
        // Adds the grid axes to the 4D rows; resultBinding then joins this with the gathers rows.
        this.gridBinding = Thunk.cachedOptions().zip3(volume4DRows, gridXParam, gridYParam, new VolumeProductMapper(this));
        this.resultBinding = Thunk.cachedOptions().zip2(gridBinding, mapRows, new ProductMapCombiner(this));
        this.sourceState = volumeBinding;
        this.outputState = resultBinding;
        this.spectrumView = spectrumParam.reduceWith(new ProductLocationMapper(this));
        this.rangeView = rangeParam.reduceWith(new PickShapeGetter(this));
        this.resultMapper = new DataFactory(this);
        // The bindings above only hold this; the constructor itself first reads context here.
        this.context = context;
        this.subFolder.setValueNotify(useProduct);
        // Read once, so a later change of the feature flag does not affect getMaxDistance or
        // getRepeatCount.
        this.depthImaging = context.isFeatureEnabled(FeatureFlag.DEPTH_IMAGING);
        this.primaryView = primaryParam.reduceWith(this.resultMapper);
        this.secondaryView = secondaryParam.reduceWith(this.resultMapper);
        this.dataProperty = resultBinding;
        this.displayProperty = colorHolder;
        this.rangeProperty = rangeView;
        this.styleSource = colorHolder;
        this.geometrySource = rangeView;
        this.visibilitySource = visibleBinding;
        this.dataSource = resultBinding;
        this.inputSource = volumeBinding;
        this.progressProperty = progressCount;
        this.dataValue = volumeParam;
        this.settingsValue = modeBinding;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void configure(Series sampling, Series note) {

    }

    protected abstract BatchCallback getVolumeTask();

    protected abstract BatchCallback getGatherTask();

    /**
     * Only requests interruption; it does not wait for the thread to finish.
     */
    public void stopWorker() {
        if (worker != null && worker.isAlive()) worker.interrupt();
    }

    public void processSinglePoint() {
        processSelection(getSelectedName(), getSelectedPoint());
    }

    public void processPoints() {
        processSelection(getSelectedName(), getPoints());
    }

    /**
     * A null line name, null points or an empty list means no run; otherwise the points run with
     * the volume task.
     */
    protected void processSelection(String lineName, List points) {
        if (lineName == null || points == null || points.isEmpty()) return;
        process(new ListEffect(this, lineName, points));
    }

    /**
     * Runs with no selection check.
     */
    public void processAll() {
        process(new ProductEffect(this));
    }

    public void queueSinglePoint() {
        queueSelection(getSelectedName(), getSelectedPoint());
    }

    public void queuePoints() {
        queueSelection(getSelectedName(), getPoints());
    }

    public abstract List getAllPoints();

    /**
     * Same guard as processSelection, but the run uses the gather task.
     */
    protected void queueSelection(String lineName, List points) {
        if (lineName == null || points == null || points.isEmpty()) return;
        processAsync(new ProductApplyEffect(this, lineName, points));
    }

    public void queueAll() {
        processAsync(new ProductApplyEffect2(this));
    }

    /** queueAll, as the panel's button that runs all points in the background names it. */
    public void threadedOptions() {
        queueAll();
    }

    private void process(Effect processor) {
        process(processor, false);
    }

    private void processAsync(Effect processor) {
        process(processor, true);
    }

    /**
     * isAsync picks the gather task over the volume task. When the subclass returns no task, the
     * method returns before stopWorker, so a run in progress keeps going; otherwise the old worker
     * is interrupted and a new ProcessThread takes its place in worker.
     */
    private void process(Effect processor, boolean isAsync) {
        BatchCallback task = isAsync ? getGatherTask() : getVolumeTask();
        if (task == null) return;
        stopWorker();

        worker = new ProcessThread(this, isAsync, processor, task);
        worker.start();
    }

    public abstract void refreshAll();

    /** Whether the product holds picks not saved yet. */
    public abstract ValueWrapper getDirty();

    /**
     * Only Boolean.TRUE counts; a null dirty value reads as no changes.
     */
    public boolean hasSaveChanges() {
        return Boolean.TRUE.equals(getDirty().getValue());
    }

    /**
     * Returns the first value of the sample axis: for 4D from the volume, for gathers from the
     * line the curve names. It is null when the volume is of neither type, its data is missing or
     * the line is not in the map.
     */
    public Float getSampleValue(ParabolicCurve mode) {
        if (isVolume4D()) {
            Volume4D volume4D = getVolume4D();
            return volume4D == null ? null : Float.valueOf((float) volume4D.getSampleAxis().getFirstValue());
        } else if (isGathersProduct()) {
            Map map = getGathersMap();
            if (map == null) return null;

            Volume2DLineGathers gathers = (Volume2DLineGathers) map.get(mode.getLineName());
            return gathers == null ? null : Float.valueOf((float) gathers.getSampleAxis().getFirstValue());
        }

        return null;
    }

    /**
     * Takes the velocity pair's transform from the volume's unit to the given one and evaluates it
     * over the measurement's top and bottom; no transform gives null.
     */
    protected Evaluable getTransform(Measurement mode, SeismicUnit unit) {
        VelocityPair pair = (VelocityPair) context.velocityPair.getValue();
        SeismicTransform transform = pair.getTransform(getVolumeGeometry(), unit);
        return transform == null ? (Evaluable) null : transform.evaluate(mode.getTop(), mode.getBottom());
    }

    /**
     * NaN for no measurement or no transform. When the unit already matches the volume's, the
     * scale comes back unchanged without looking up the velocity pair.
     */
    public float getTransformedValue(Measurement mode, SeismicUnit unit) {
        if (mode == null) return Float.NaN;

        float rowScale = mode.getScale();
        if (unit == getVolumeGeometry()) return rowScale;

        Evaluable transform = getTransform(mode, unit);
        return transform == null ? Float.NaN : transform.evaluate(rowScale);
    }

    /**
     * The same unit returns the same measurement instance; otherwise a wrapped one, or null when
     * there is no transform. transformForward and transformBackward both land here with the same
     * arguments.
     */
    public Measurement transform(Measurement mode, SeismicUnit unit) {
        if (mode == null) return null;

        if (unit == getVolumeGeometry()) return mode;

        Evaluable transform = getTransform(mode, unit);
        return transform == null ? (Measurement) null : mode.wrap(transform);
    }

    public Measurement transformForward(Measurement mode, SeismicUnit unit) {
        return transform(mode, unit);
    }

    public Measurement transformBackward(Measurement mode, SeismicUnit unit) {
        return transform(mode, unit);
    }

    /**
     * The suffix is added only when missing, so a name that already has it is not doubled.
     */
    public File getOutputFile(String typeName) {
        if (!typeName.endsWith(stringTable[2])) typeName += stringTable[2];

        return resolveFile(typeName);
    }

    /**
     * Only the base name is sanitized. With no subfolder the file sits directly in the horizons
     * layer; otherwise it goes to the imaging layer, under subFolder and a fixed table folder.
     */
    protected File resolveFile(String baseName) {
        String layer = (String) subFolder.getValue();
        return layer == null
                ? new File(context.getLayer(SurveyConstants.horizons), FileUtil.sanitize(baseName))
                : new File(context.getLayer(SurveyConstants.imaging), layer + File.separator + stringTable[0] + File.separator + FileUtil.sanitize(baseName));
    }

    /**
     * A name ending with the output suffix first loses its last nine characters, then gets the
     * derived suffix unless it already ends with it.
     */
    public File getDerivedFile(String baseName) {
        if (baseName.endsWith(stringTable[2])) baseName = baseName.substring(0, baseName.length() - 9);

        if (!baseName.endsWith(stringTable[1])) baseName += stringTable[1];

        return resolveFile(baseName);
    }

    /** As the session reader (ProductExporter) and writer (ProductExporter2) name them: the section the product is
     * saved under (its name), whether it is enabled, the file its picks go to (getDefaultFile unless set), and the
     * zoom its views open at. */
    private File file;
    /**
     * The zoom getNameValue reports until setZoom is called.
     */
    private float zoom = 2.0f;
    public String getSource() { return getName(); }
    public String getDescription() { return Boolean.toString(isEnabled()); }
    /**
     * setBinding(null) returns to the default file.
     */
    public File getRangeView() { return file != null ? file : getDefaultFile(); }
    public void setBinding(File file) { this.file = file; }
    public String getNameValue() { return Float.toString(zoom); }
    public void setZoom(float zoom) { this.zoom = zoom; }

    /** The product's own name, which its default output file takes. */
    public String getDefaultName() {
        return getName();
    }

    /** The name the product's output files take (getDefaultName). */
    public String getOutputName() {
        return getDefaultName();
    }

    public File getDefaultFile() {
        return getOutputFile(getDefaultName());
    }

    /**
     * Keeps the base's directory. A name ending with the suffix loses its last nine characters,
     * then delta is appended and the suffix added back, so delta "_x" gives the same stem with _x
     * before the suffix.
     */
    public File deriveFile(File base, String delta) {
        String baseName = base.getName();
        if (baseName.endsWith(stringTable[2])) baseName = baseName.substring(0, baseName.length() - 9);

        return new File(base.getParent(), baseName + delta + stringTable[2]);
    }

    /** Callers name deriveFile also resolveFile. */
    public File resolveFile(File base, String delta) {
        return deriveFile(base, delta);
    }

    /**
     * The writer fills a temporary file before the target is touched. With BackupAndOverwrite an
     * existing target is first moved to its backup name, then the temporary file is moved onto the
     * target. A failure in these moves deletes the temporary file, or marks it for deletion on
     * exit if that fails, and is rethrown unchecked.
     */
    public void saveSafely(MessageList progress, File target, ProductFileWriter writer) throws IOException {
        HorizonSaveOption overwriteMode = (HorizonSaveOption) backupModeParam.getValue();
        // Created in the target's own directory, so the final move stays within one folder.
        File tempFile = File.createTempFile(target.getName(), (String) null, target.getParentFile());
        writer.write(tempFile);

        try {
            if (overwriteMode == HorizonSaveOption.BackupAndOverwrite && target.exists()) {
                FileUtil.moveFile(target, FileUtil.backupFile(target));
            }

            if (tempFile.exists()) FileUtil.moveFile(tempFile, target);
        } catch (Throwable ex) {
            if (tempFile.exists()) {
                try {
                    FileUtil.deleteFile(tempFile);
                } catch (IOException ex2) {
                    tempFile.deleteOnExit();
                }
            }
            ExceptionHandler.rethrowUnchecked(ex);
        }
    }

    /**
     * For 4D, the angle of the fault set's X vector; for gathers, that of the named line's offset
     * vector at the offset. NaN when the line is not found or the volume is of neither type.
     */
    protected double getAngle(String lineName, float offset) {
        if (isVolume4D()) {
            return computeAngle(getFaultSet().getXVector());
        }
        if (isGathersProduct()) {
            SeismicLine line = getPickSet().getLayer(lineName);
            if (line == null) return Double.NaN;
            return computeAngle(line.getOffsetVector(offset));
        }
        return Double.NaN;
    }

    /**
     * Angle in radians from -π to π: a vector with re 0 and im 1 gives π/2.
     */
    protected double computeAngle(Complex2 vector) {
        return Math.atan2((double) vector.im(), (double) vector.re());
    }

    public abstract void writeReport(Formatter report, SortOrder order, Gather3DProduct product);
}
