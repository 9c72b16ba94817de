/*
 * Builds a horizon-type RMO product from a set of gathers. Chained cached thunks resolve nameValue
 * and label into a list of gather models (gathersObservable). From that list they derive the batch
 * tasks, the output products and the point list. configure stores the two axes and, on a 4D
 * volume, resamples the gathers. Display methods (getSeismicSample, transformProperty,
 * createDataNode) delegate to getHorizon and fall back to defaults when it returns null.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SortOrder;
import com.valrinix.experimental.BatchCallback;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.ZeroQuantity;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonSaveOption;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;
import fj.F2;

import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GatherSetProduct extends RMOProduct implements com.valrinix.experimental.viewer.model.ProductModel2 {
    /**
     * Names for the settings below, built once when the class loads by passing each literal
     * through charsOf and then decodeChars; the instance fields read entries 0 to 4.
     */
    private static String[] decodedStrings = {decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf(""))};

    /**
     * Together with nameValue, label drives sourceObservable, so changing either rebuilds the
     * gather list.
     */
    public final ObservableValue label = new ObservableValue(decodedStrings[3]);
    /**
     * ItemResolver resolves this value in inputNameObservable; nameProperty is a write binding
     * over the same value.
     */
    public final ObservableValue nameValue = new ObservableValue(decodedStrings[0]);
    public final ValueWrapper nameProperty = Thunk.writeColorBinding(nameValue);

    /**
     * Starts false; activeFlag2 starts true and updatingFlag starts false.
     */
    public final ObservableValue visibleFlag = ObservableValue.of(decodedStrings[4], false);
    public final ObservableValue activeFlag2 = ObservableValue.of(decodedStrings[1], true);

    public final ObservableValue updatingFlag = ObservableValue.of(decodedStrings[2], false);
    /** The settings under the names the session reader (ProductExporter) loads them by, in the order the writer (ProductExporter2) saves them. */
    public final ObservableValue seismicChannel = label, settingsParam = nameValue, primaryFlag = visibleFlag, secondaryFlag = activeFlag2, tertiaryFlag = updatingFlag;
    /** How the product's modified output is saved with the session (a HorizonSaveOption). */
    public final ObservableValue saveMode = new ObservableValue(null, HorizonSaveOption.BackupAndOverwrite);
    /** The names the horizon models read the product's settings by: auto-pick, re-pick and smoothing switches, the smoothing radii, the pick kind shown, the name and the progress. */
    public final ObservableValue saveGathersFlag = cancelFlag, saveProductsFlag = busyFlag, mapStepFlag = flagParam,
            primaryOrder = rowCountParam, secondaryOrder = colCountParam, tertiaryOrder = zoomParam, quaternaryOrder = maxDistanceParam,
            neighborLimit = rowCountParam, neighborDistance = colCountParam, pickTarget = targetParam, baseValue = name,
            progressObservable = progressCount, searchSettings = progressCount;

    /**
     * Recomputed from volumeBinding and the two grid params by MapBuilderFunction, so each
     * configure call, which writes both grid params, changes it.
     */
    protected final Thunk inputSamples = Thunk.cachedOptions().zip3(volumeBinding, gridXParam, gridYParam, new MapBuilderFunction(this));
    /**
     * First link of the chain nameValue → inputNameObservable → sourceObservable →
     * gathersObservable; everything below that reads gathersObservable follows it.
     */
    private final Thunk inputNameObservable = Thunk.cachedOptions().bindMapped(nameValue, new ItemResolver(this));
    private final Thunk sourceObservable = Thunk.cachedOptions().zip2(inputNameObservable, label, new HorizonListFunction(this));
    /**
     * HorizonProductFactory turns the horizon list into gather models; getGathers, configure,
     * refreshAll and writeReport all read this list.
     */
    public final Thunk gathersObservable = Thunk.cachedOptions().bindFunction(sourceObservable, new HorizonProductFactory(this));
    /** The two sources a product model's curves follow, as CurveProduct's other curves do: the active flag and the progress. */
    public final ObservableValue gatherChanges = activeFlag, gatherListener = activeFlag, gatherSettings = activeFlag,
            sampleChanges = progressCount, displaySettings = progressCount;
    /** What the product's gather for a horizon is looked up by: its gathers and its label. */
    public final Thunk primaryValue = gathersObservable;
    public final ValueWrapper secondaryValue = label;
    /**
     * FirstElementFunction filters the gather list to the single model that gatherSource wraps.
     */
    public final Thunk lineCountObservable = gathersObservable.filter(new FirstElementFunction(this));
    /** The picks by line of the product's (first) gather, as the trace layer follows them. */
    public final Thunk gatherSource = lineCountObservable.map(m -> m == null ? null : new RMOComputation(((AbstractProductModel) m).mergedMap));
    /**
     * Two parallel pipelines share extractSamplesFunction and combineFunction: the ResultGetter
     * path feeds dataObservable and inlineDataObservable, and the DsFieldFunction path feeds
     * horizonDataObservable and horizonResultObservable.
     */
    private final Thunk samplesObservable = Thunk.cachedOptions().mapWith(gathersObservable, new ResultGetter(this));
    private final F extractSamplesFunction = new ListToResultFactory(this);
    private final F2 combineFunction = new PickListMerger(this);
    private final Thunk dataObservable = Thunk.cachedOptions().applyFunction(samplesObservable, extractSamplesFunction);
    private final Thunk gatherNamesObservable = Thunk.cachedOptions().mapWith(gathersObservable, new AlternateResultGetter(this));
    /**
     * PickListMerger combines the extracted samples with the gather names; getVolumeTask returns
     * this merged form when flagParam is true.
     */
    private final Thunk inlineDataObservable = Thunk.cachedOptions().zip2Uncurried(dataObservable, gatherNamesObservable, combineFunction);
    private final Thunk horizonObservable = Thunk.cachedOptions().mapWith(gathersObservable, new DsFieldFunction(this));
    private final Thunk horizonDataObservable = Thunk.cachedOptions().applyFunction(horizonObservable, extractSamplesFunction);
    private final Thunk horizonNamesObservable = Thunk.cachedOptions().mapWith(gathersObservable, new ProductCacheGetter(this));
    private final Thunk horizonResultObservable = Thunk.cachedOptions().zip2Uncurried(horizonDataObservable, horizonNamesObservable, combineFunction);

    /**
     * Each output product maps the gather list through one getter and then IDENTITY; getDirty
     * hands this one out as the product's dirty state.
     */
    public final Thunk outputProduct = Thunk.cachedOptions()
            .mapWith(gathersObservable, new ProductDataGetter(this))
            .map(Functions2.IDENTITY);
    public final ValueWrapper outputNameProduct = Thunk.cachedOptions()
            .mapWith(gathersObservable, new ProductGetter(this))
            .map(Functions2.IDENTITY);
    public final ValueWrapper outputLineProduct = Thunk.cachedOptions()
            .mapWith(gathersObservable, new ProductGetter2(this))
            .map(Functions2.IDENTITY);
    public final ValueWrapper outputSampleProduct = Thunk.cachedOptions()
            .mapWith(gathersObservable, new PickMetadataFunction(this))
            .map(Functions2.IDENTITY);
    public final ValueWrapper outputGridProduct = Thunk.cachedOptions()
            .mapWith(gathersObservable, new ProductMapGetter(this))
            .map(Functions2.IDENTITY);

    /**
     * Combines the four outputs through PickTypeListFunction with default rather than cached
     * options; getAllPoints returns its value.
     */
    public final ValueWrapper itemsObservable = Thunk.defaultOptions().zip4Uncurried(outputNameProduct, outputLineProduct, outputSampleProduct, outputGridProduct, new PickTypeListFunction(this));

    /** As a product the shape layers draw over a section: the horizon it is computed along (getHorizon) on the volume's unit. */
    private final ValueWrapper horizonData = horizonParam.map(h -> getHorizonResult());
    /**
     * Null while no volume is set; otherwise the volume geometry, as getSeismicLocation also
     * returns.
     */
    private final ValueWrapper volumeUnit = volumeParam.map(v -> v == null ? null : getVolumeGeometry());

    public com.valrinix.experimental.seismic.SeismicKind getSeismicSample() {
        final com.valrinix.experimental.viewer.model.ProductModel2 h = getHorizon();
        // Without a horizon the default seismic kind is used.
        return h == null ? com.valrinix.experimental.seismic.SeismicKinds.DEFAULT_KIND : h.getSeismicSample();
    }

    public com.valrinix.experimental.seismic.SeismicUnit getSeismicLocation() { return getVolumeGeometry(); }

    public ValueWrapper getDataProperty() { return horizonData; }

    public ValueWrapper getResult() { return volumeUnit; }

    public ValueWrapper transformProperty(ValueWrapper source) {
        final com.valrinix.experimental.viewer.model.ProductModel2 h = getHorizon();
        // Without a horizon the source is returned unchanged.
        return h == null ? source : h.transformProperty(source);
    }

    public com.valrinix.experimental.interpolation.BinaryRealFunction createDataNode(com.valrinix.experimental.seismic.SeismicUnit unit) {
        final com.valrinix.experimental.viewer.model.ProductModel2 h = getHorizon();
        // Null when there is no horizon, and createDataNodeWith then also returns null.
        return h == null ? null : h.createDataNode(unit);
    }

    public com.valrinix.experimental.interpolation.BinaryRealFunction createDataNodeWith(com.valrinix.experimental.seismic.SeismicUnit unit, com.valrinix.experimental.GeoReference reference) {
        final com.valrinix.experimental.interpolation.BinaryRealFunction node = createDataNode(unit);
        // The reference is only dereferenced when a node exists, and its projection is then
        // applied to that node.
        return node == null ? null : com.valrinix.experimental.sample.ArrayOperations.project(node, reference.getProjection());
    }

    public GatherSetProduct(SeismicViewerModel parent, String volume) {
        super(parent, volume);
        // Marks the output type as a horizon right after the parent is set up.
        outputParam.setValueNotify(DataType.HORIZON);
    }

    @Override
    public void configure(Series series, Series series1) {
        int stopWhile1 = stopFlag;
        // Both axes are stored before the 4D check, so createSample and inputSamples see the new
        // axes even when no resampling follows.
        gridXParam.setValueNotify(series);
        gridYParam.setValueNotify(series1);
        if (!isVolume4D())
            return;
        // Each gather is cast to RMOHorizonBuilder; a gather of another type throws
        // ClassCastException.
        for (AbstractProductModel model : (List<AbstractProductModel>) getGathers()) {
            ((RMOHorizonBuilder) model).resampleAll(series, series1);
            if (stopWhile1 != 0)
                break;
        }
    }

    @Override
    protected BatchCallback getVolumeTask() {
        // flagParam must hold a non-null Boolean. True selects the name-merged task list, and
        // false selects the plain one.
        return (Boolean) flagParam.getValue() ?
                (BatchCallback) inlineDataObservable.getValue() :
                (BatchCallback) dataObservable.getValue();
    }

    @Override
    protected BatchCallback getGatherTask() {
        // Same choice as getVolumeTask, made on the horizon pipeline.
        return (Boolean) flagParam.getValue() ?
                (BatchCallback) horizonResultObservable.getValue() :
                (BatchCallback) horizonDataObservable.getValue();
    }

    @Override
    public void refreshAll() {
        int stopWhile1 = stopFlag;
        // Refreshes the gathers in list order; with no gathers, nothing happens.
        for (AbstractProductModel gather : (List<AbstractProductModel>) getGathers()) {
            gather.refresh();
            if (stopWhile1 != 0)
                break;
        }
    }

    /** Whether the neighbourhood searched reaches across lines (on a 4D volume; 2D lines have one row). */
    public boolean hasNeighborLimit() {
        // True only on a 4D volume, which is also the case in which configure resamples.
        return isVolume4D();
    }

    /** Whether the product has any gathers. */
    public boolean hasGathers() {
        return !getGathers().isEmpty();
    }

    public List getGathers() {
        List list = (List) gathersObservable.getValue();
        // Never null: a missing list becomes an empty list, so the loops over it run zero times
        // instead of failing.
        return list == null ? Collections.emptyList() : list;
    }

    @Override
    public ValueWrapper getDirty() {
        return outputProduct;
    }

    protected Series getInputSample() {
        // On a 4D volume, returns the stored X axis; for a 2D gathers product, returns ZERO;
        // otherwise returns null.
        if (isVolume4D())
            return (Series) gridXParam.getValue();
        if (isGathersProduct())
            return ZeroQuantity.ZERO;
        else
            return null;
    }

    protected Map getSampleMap() {
        int stopWhile1 = stopFlag;
        if (isVolume4D())
            return Collections.singletonMap("", gridYParam.getValue());
        if (isGathersProduct()) {
            // For 2D gathers, each line's key maps to its trace axis; the result is null when
            // there is no gathers map.
            Map gathersMap = getGathersMap();
            if (gathersMap == null)
                return null;
            Map result = new HashMap();
            for (Map.Entry entry : (Set<Map.Entry>) gathersMap.entrySet()) {
                result.put(entry.getKey(), ((Volume2DLineGathers) entry.getValue()).getTraceAxis());
                if (stopWhile1 != 0)
                    break;
            }
            return result;
        } else
            return null;
    }

    @Override
    public List getAllPoints() {
        return (List) itemsObservable.getValue();
    }

    @Override
    public void writeReport(Formatter formatter, SortOrder order, Gather3DProduct gather3DProduct) {
        int stopWhile1 = stopFlag;
        // Each gather writes its own samples in the requested order, one after another, into the
        // shared formatter.
        for (AbstractProductModel abstractProductModel : (List<AbstractProductModel>) getGathers()) {
            abstractProductModel.writeSamples(formatter, order);
            if (stopWhile1 != 0)
                break;
        }
    }

    public UpdatableGenericSample2D createSample() {
        // Built from the two axes that configure last stored.
        return new UpdatableGenericSample2D((Series) gridXParam.getValue(), (Series) gridYParam.getValue());
    }

    public Map buildSampleMap() {
        int stopWhile1 = stopFlag;
        Map gathersMap = getGathersMap();
        // Unlike getSampleMap, this returns an empty map rather than null when there is no gathers
        // map.
        Map result = new HashMap();
        if (gathersMap != null)
            for (Iterator iterator = gathersMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Series series = ((Volume2DLineGathers) entry.getValue()).getTraceAxis();
                // The grid's last argument is the trace count; for a line with 240 traces, for
                // example, this is VolumeGrid.create(1, 100, 1, 240).
                VolumeGrid grid = VolumeGrid.create(1, 100, 1, series.size());
                // Each line gets a sample with ZERO as its row axis and its trace axis as columns,
                // under the line's key.
                result.put(key, new UpdatableGenericSample2D(ZeroQuantity.ZERO, series, grid));
                if (stopWhile1 != 0)
                    break;
            }
        return result;
    }

    public Surface createHorizonGrid(Horizon horizon) {
        // Bicubic surface of the horizon, computed for the product type that matches the volume
        // geometry, at the horizon's own size.
        return horizon.getSurface(horizon.productTypeFor(getVolumeGeometry()), SeismicKind.NONE, 0F,
                InterpolationMethod.Bicubic, horizon.getSize(), null);
    }

    public Series getFirstSample() {
        // On a 4D volume, returns that volume's sample axis.
        if (isVolume4D())
            return getVolume4D().getSampleAxis();
        if (isVolume4D())
            return ((Volume2DLineGathers) getGathersMap().values().iterator().next()).getSampleAxis();
        else
            return null;
    }

    public void reload() {
        int stopWhile1 = stopFlag;
        // Reads gathersObservable directly, without the empty-list fallback of getGathers, and
        // calls onInit on each gather in order.
        for (AbstractProductModel abstractProductModel : (List<AbstractProductModel>) gathersObservable.getValue()) {
            abstractProductModel.onInit();
            if (stopWhile1 != 0)
                break;
        }
    }

    private static char[] charsOf(String s) {
        char[] chars = s.toCharArray();
        // Only a single-character string is changed, with its one character XORed with 0x17; other
        // lengths pass through untouched.
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x17);
        return chars;
    }

    // XOR-decodes an entry of the string table with a five-character key
    private static String decodeChars(char[] chars) {
        int j;
        char[] ac = chars;
        // Rewrites the passed array in place, one character at a time.
        for (int i = 0; (j = ac.length) > i; i++) {
            char[] ac1 = ac;
            int i1 = i;
            char word0;
            char word1;
            word0 = ac1[i1];
            // The position modulo 5 picks the key character; index 7, for example, falls in case
            // 2.
            switch (i % 5) {
                case 0: // '\0'
                    word1 = '^';
                    break;

                case 1: // '\001'
                    word1 = 'a';
                    break;

                case 2: // '\002'
                    word1 = '\026';
                    break;

                case 3: // '\003'
                    word1 = 'q';
                    break;

                default:
                    word1 = '\027';
                    break;
            }
            ac1[i1] = (char) (word0 ^ word1);
        }

        // Interned, so equal results share one String instance.
        return ((new String(ac)).intern());
    }
}
