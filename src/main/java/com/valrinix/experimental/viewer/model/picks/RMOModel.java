/*
 * Builds a chain of derived values for a pick model over dispersion records. The scan limits
 * combine into a slice series, and the product setting and colour quantity yield a velocity
 * definition and the source seismic. These, with a null mask, feed one map of computed surfaces,
 * which drives the display, the preview and the volume products made for viewer models. Records
 * are treated as DispersionModel, with the Poisson ratio as the scaled value, and configure moves
 * the cached grids onto new axes when a 4D volume is re-gridded.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SortOrder;
import com.valrinix.experimental.DataLayerView;
import com.valrinix.experimental.GatherProcessor;
import com.valrinix.experimental.HorizonSource;
import com.valrinix.experimental.ChannelSet;
import com.valrinix.experimental.PickFileIo;
import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.Measurement;
import com.valrinix.experimental.DispersionModel;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.nd.discrete.ObjectSource3d;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.Thunk;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.MessageList;

import java.awt.geom.Area;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RMOModel extends GatherSampleProduct {

    /**
     * Defaults are -0.1, 0.5, 0.01 and 0.1. The strings array is static, so it is filled when the
     * class loads. That happens before these instance initialisers index it, even though it is
     * declared further down.
     */
    public final ObservableValue minValue = ObservableValue.create(strings[13], -0.1f);
    public final ObservableValue maxValue = ObservableValue.create(strings[12], 0.5f);
    public final ObservableValue minStep  = ObservableValue.create(strings[5], 0.01f);
    public final ObservableValue step = ObservableValue.create(strings[7], 0.1f);
    /** The names the form panel and the exporter read the offset (minValue) and the window (windowSize) by. */
    public final ObservableValue offset = minValue, depthOffset = minValue, repeatCount = windowSize;
    /** The eta scan (from, to, step and the scale step) and its quantity and volume, as the session reader (ProductExporter) names them. */
    public final ObservableValue etaStart = minValue, etaEnd = maxValue, etaStep = minStep, etaScale = step;
    /**
     * Derived from minValue, maxValue and minStep through FloatsToSampleFactory. createDisplay and
     * createPreview read its value as a Series.
     */
    public final ValueWrapper sliceGroup = Thunk.cachedOptions().zip3With(minValue, maxValue, minStep, new FloatsToSampleFactory(this));
    /** The values the model scans (sliceGroup: min to max by step), as the session's RMO wrapper mapping observes them. */
    public final ValueWrapper valueProperty = sliceGroup;
    /**
     * Has no default value.
     */
    public final ObservableValue productSetting = ObservableValue.create(strings[10]);
    public final ObservableValue colorMap = ObservableValue.create(strings[14], SeismicQuantity.vintt);
    /**
     * These are aliases, not copies: quantity is the same object as colorMap, and etaVolume the
     * same as productSetting. A write through either name is seen through both.
     */
    public final ObservableValue quantity = colorMap, etaVolume = productSetting;
    /**
     * Pairs productSetting with VolumeProduct.newSampleSorter() through orElse; definition and
     * sampleGroup are both built on this holder.
     */
    private final ValueWrapper productHolder = Thunk.quoteIfNeeded(strings[10]).orElse(productSetting, VolumeProduct.newSampleSorter());
    /**
     * Both values derive from productHolder and colorMap. Later code casts the value of definition
     * to VelocityPair and that of sampleGroup to BinaryRealFunction, and treats null as not ready.
     */
    public final ValueWrapper definition = Thunk.quoteIfNeeded(strings[16]).zip2Uncurried(productHolder, colorMap, new GeometryProvider(this));
    public final ValueWrapper sampleGroup = Thunk.quoteIfNeeded(strings[3]).zip2Uncurried(productHolder, colorMap, new SeismicFactory(this));
    /** sampleGroup (the seismic the model is computed from), as the viewer's listeners (ListenerSourceAdapter) read its source. */
    public final ValueWrapper sourceGroup = sampleGroup;
    /**
     * Maps volumeParam through ProductSampleMapper and also depends on volumeBinding; its value is
     * read as a Series.
     */
    private final ValueWrapper nullMaskGroup = Thunk.quoteIfNeeded("").mapWith(volumeParam, new ProductSampleMapper(this)).addDependencies(volumeBinding);
    /**
     * Joins resultBinding with the seismic, the velocity definition, the null mask and the slice
     * series in MapCombiner, with maxTracesParam as an extra dependency. The resulting Map is what
     * the display, the preview and the volume products draw.
     */
    private final ValueWrapper computeGroup = Thunk.quoteIfNeeded(strings[11]).combineWith(resultBinding, sampleGroup, definition, nullMaskGroup, sliceGroup, new MapCombiner(this)).addDependencies(maxTracesParam);
    /**
     * Maps modeBinding through VolumeProductFactory, as createGroup does through ProductCreator
     * for the three groups below.
     */
    public final ValueWrapper updateGroup = Thunk.quoteIfNeeded(strings[9]).mapWith(modeBinding, new VolumeProductFactory(this));
    /**
     * These three are assigned once in the constructor through createGroup.
     */
    public final ValueWrapper mapGroup;
    public final ValueWrapper criticalRatioGroup;
    public final ValueWrapper scaledCriticalRatioGroup;
    /**
     * Seventeen entries, each run through charsOf and then decodeChars when the class loads. Every
     * index from 0 to 16 is used by the fields, the constructor or getOutputFile.
     */
    private static String[] strings = new String[]{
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
            decodeChars(charsOf(""))
    };
    /**
     * The constructor body runs after every field initialiser, so the groups above already exist
     * when outputA is made to depend on them. The output type is fixed to ETA and the scale factor
     * to 1.
     */
    public RMOModel(SeismicViewerModel owner0, String source){
        super(owner0, source);
        outputParam.setValueNotify(DataType.ETA);
        scaleFactor.setValueNotify(1f);
        outputA.addDependencies(sampleGroup, definition, sliceGroup);
        // Each group pairs a registry preset and a channel name with a renderer fed from
        // gatherCache: pick size, critical ratio and scaled critical ratio.
        mapGroup = createGroup(strings[6], NamedRegistryItem.sizePreset, strings[4], new PickSizeProvider(this, gatherCache));
        criticalRatioGroup = createGroup(strings[15], NamedRegistryItem.attributePreset, strings[2], new CriticalRatioAttribute(this, gatherCache));
        scaledCriticalRatioGroup = createGroup(strings[8], NamedRegistryItem.attributePreset, strings[1], new ScaledCriticalRatioAttribute(this, gatherCache));
    }

    /**
     * Only 4D volumes are re-gridded; for any other volume the call does nothing. The grid
     * parameters are set first, then each cache is moved onto the new axes. The dirty values are
     * set last, after every cache holds its rebuilt grid.
     */
    @Override
    public void configure(Series newX, Series newY){
        if (!isVolume4D()){
            return;
        }
        gridXParam.setValueNotify(newX);
        gridYParam.setValueNotify(newY);
        updateSampleMap(xMapCache, newX, newY);
        updateSampleMap(yMapCache, newX, newY);
        updateSampleMap(sampleMap, newX, newY);
        updateSampleMap(velocityCache, newX, newY);
        updateSampleMap(fillCache, newX, newY);
        dirtyX.setValueNotify(xBindings.getValue());
        dirtyY.setValueNotify(xMapBinding.getValue());
        dirtySample.setValueNotify(sampleBinding.getValue());
        dirtyVelocity.setValueNotify(velocityBinding.getValue());
        dirtyFill.setValueNotify(fillBinding.getValue());
    }

    /**
     * Copies every cell of the cache's existing grid into a new grid on the new axes through
     * IndexedSampleWriter. It then replaces the cache with a one-entry map under the same key. The
     * cache value must be a Map, and a cache with no grid is left as it is.
     */
    protected void updateSampleMap(ObservableValue cache, Series newX, Series newY){
        UpdatableGenericSample2D oldMap = (UpdatableGenericSample2D)((Map)cache.getValue()).get("");
        if (oldMap == null){
            return;
        }
        UpdatableGenericSample2D newMap = new UpdatableGenericSample2D(newX, newY);
        oldMap.forEachCell(new IndexedSampleWriter(this, newX, newY, newMap));
        cache.setValueNotify(Collections.singletonMap("", newMap));
    }

    /**
     * Maps modeBinding through a ProductCreator that holds the factory, the channel name and the
     * preset.
     */
    protected Thunk createGroup(String mapName, NamedRegistryItem group, String channelName, VolumeProductFactory2 productFactory){
        return Thunk.quoteIfNeeded(mapName).mapWith(modeBinding, new ProductCreator(this, productFactory, channelName, group));
    }

    /**
     * Always milliseconds. getTransform and getValueAt treat this as the unit in which a record's
     * scale needs no conversion.
     */
    @Override
    public SeismicUnit getVolumeGeometry(){
        return MillisecondUnit.MILLISECOND;
    }

    @Override
    protected Evaluable getTransform(Measurement record, SeismicUnit sourceUnit){
        VelocityPair velocity = (VelocityPair) definition.getValue();
        if (velocity == null){
            return null;
        }
        SeismicTransform t = velocity.getTransform(getVolumeGeometry(), sourceUnit);
        return t == null ? null : t.evaluate(record.getTop(), record.getBottom());
    }

    /**
     * Units are compared by identity. When sourceUnit is milliseconds the scale is returned
     * unchanged. Otherwise it is converted with the velocity transform over the record's top and
     * bottom, and NaN marks a missing definition or transform.
     */
    public float getValueAt(DispersionModel observation, SeismicUnit sourceUnit) {
        if (sourceUnit == getVolumeGeometry()){
            return observation.getScale();
        }
        VelocityPair velocity = (VelocityPair) definition.getValue();
        if (velocity == null){
            return Float.NaN;
        }
        SeismicTransform t = velocity.getTransform(getVolumeGeometry(), sourceUnit);
        return t == null ? Float.NaN : t.applyAt(observation.getTop(), observation.getBottom(), observation.getScale());
    }

    /** getValueAt, as the scaled-pick locator names it: the pick's position in the view's unit. */
    public float computePoint(DispersionModel observation, SeismicUnit sourceUnit) {
        return getValueAt(observation, sourceUnit);
    }

    @Override
    protected HorizonSource createDisplay(Series sliceX, Map maps, Map layers, int drawType, int horizonLeft, int horizonRight, int gatherInset, Map missingInfo, BinaryRealFunction lueBins, Surface nullSurface, Surface gatherSurface, ExtremumType perturbation, Float eta, Float cleanScale, Area bheArea, int current, float height, Map otherLayers, ObservableValue topCache, ObservableValue bottomCache){
        BinaryRealFunction samples = (BinaryRealFunction) sampleGroup.getValue();
        if (samples == null){
            return null;
        }
        VelocityPair velocity = (VelocityPair) definition.getValue();
        if (velocity == null){
            return null;
        }
        Map sampleSurfaces = (Map) computeGroup.getValue();
        if (sampleSurfaces == null){
            return null;
        }
        return new DataLayerView(sliceX, maps, layers, drawType, horizonLeft, horizonRight, gatherInset, missingInfo, sampleSurfaces, (Series) sliceGroup.getValue(), (Series) nullMaskGroup.getValue(), lueBins, samples, velocity, nullSurface, gatherSurface, null, perturbation, eta, cleanScale, bheArea, current, height, otherLayers, topCache, bottomCache);
    }

    @Override
    protected HorizonSource createPreview(Series sliceX, Map maps, Map layers, int drawType, int horizonLeft, int horizonRight, int gatherInset, Map missingInfo, BinaryRealFunction lueBins, int sliceSize, int inputCoords, int sliceStart, Map otherLayers, ObjectSource3d horizonLeftCache, Map extraMaps, ObservableValue topCache, ObservableValue bottomCache){
        // Only the computed maps are checked. The step value is cast to Float and passed along
        // with the slice series and the null mask.
        Map sampleMaps = (Map)computeGroup.getValue();
        if (sampleMaps == null){
            return null;
        }
        return new ChannelSet(sliceX, maps, layers, missingInfo, sampleMaps, (Series) sliceGroup.getValue(), (Series) nullMaskGroup.getValue(), drawType, sliceSize, (Float) step.getValue(), otherLayers, horizonLeftCache, extraMaps, topCache, bottomCache);
    }

    /**
     * The Poisson ratio is the value that valueOf reports and scaleRecord replaces. scaleValue
     * returns whatever withPoissonRatio returns.
     */
    protected float getScaledValue(DispersionModel input){
        return input.getPoissonRatio();
    }

    protected DispersionModel scaleValue(DispersionModel input, float scaled){
        return input.withPoissonRatio(scaled);
    }

    @Override
    public void writeReport(Formatter report, SortOrder order, Gather3DProduct product) {

    }

    /**
     * Appends the strings[0] suffix unless the name already ends with it, so a name is never given
     * the suffix twice. Both branches go through resolveFile.
     */
    @Override
    public File getOutputFile(String outputName){
        if (!outputName.endsWith(strings[0])){
            return resolveFile(outputName + strings[0]);
        }
        else {
            return resolveFile(outputName);
        }
    }

    @Override
    protected void saveMap(Map layers, File file) throws IOException {
        PickFileIo.writeTimePicks(file, layers);
    }

    @Override
    protected boolean saveSeismic(File file, Map output, MessageList dispatcher) throws IOException{
        return PickFileIo.loadTimeHorizon(file, this.getPickSet(), output, dispatcher);
    }

    @Override
    protected boolean saveSamples(File file, Map output, MessageList dispatcher) throws IOException{
        UpdatableGenericSample2D thisGrid = (UpdatableGenericSample2D)output.get("");
        return PickFileIo.loadHorizonPoints(file, thisGrid, dispatcher);
    }

    /**
     * A VolumeModel gets a volume product. Any other model is cast to VolumeViewModel, so a model
     * of neither kind throws ClassCastException.
     */
    private VolumeProduct createProduct(ViewerModel5 model){
        return model instanceof VolumeModel ? createVolumeModelProduct((VolumeModel)model) : createVolumeViewProduct((VolumeViewModel)model);
    }

    private VolumeProduct createVolumeModelProduct(VolumeModel model){
        // Both product kinds combine the same three values: the computed maps, the null mask and
        // the slice series. They differ only in the factory and in the read-only product that
        // wraps it.
        Thunk booleanImage = Thunk.defaultOptions().zip3Uncurried(computeGroup, nullMaskGroup, sliceGroup, new VolumeCreator(this, model));
        return new ReadOnlyVolumeProduct(this, model, booleanImage);
    }

    private VolumeProduct createVolumeViewProduct(VolumeViewModel model){
        Thunk booleanImage = Thunk.defaultOptions().zip3Uncurried(computeGroup, nullMaskGroup, sliceGroup, new SampleGathersFactory(this));
        return new ReadOnlyGathersProduct(this, model, booleanImage);
    }

    private Map convertSamples(Map output, BinaryRealFunction lueBins, VelocityPair velocity, Series fillSeries, Series colorSeries){
        // branchFlag is read once. When it is 0, every entry of output gets its own sampler under
        // the same key. Otherwise the loop stops after the first entry in output's iteration
        // order, so result holds one entry. An empty output gives an empty map.
        int flag = RMOProduct.branchFlag;
        Map result = new HashMap();
        for (Map.Entry entry: (Set<Map.Entry>) output.entrySet()){
            result.put(entry.getKey(), createUpdatableSample((VolumeView) entry.getValue(), lueBins, velocity, fillSeries, colorSeries));
            if (flag != 0){
                break;
            }
        }
        return result;
    }

    private SeriesSource createUpdatableSample(VolumeView set, BinaryRealFunction lueBins, VelocityPair velocity, Series fillSeries, Series colorSeries){
        // maxTracesParam must hold a non-null Integer, which is unboxed here.
        GatherProcessor processor = new GatherProcessor(set, lueBins, velocity, colorSeries, fillSeries, ((Integer) maxTracesParam.getValue()).intValue());
        return processor.getSampler();
    }

    /**
     * Returns source itself only when it is already in milliseconds and branchFlag is 0. Otherwise
     * it builds a new millisecond axis with the same start, step and size. For example, start 0,
     * step 4 and 250 samples in another unit become start 0, step 4 and 250 samples in
     * milliseconds.
     */
    private Series toRegularSample(Series source){
        if (source.getUnit() == MillisecondUnit.MILLISECOND){
            if (RMOProduct.branchFlag == 0){
                return source;
            }
        }
        return Axis2.ofCount(MillisecondUnit.MILLISECOND, source.getFloatStart(), source.getFloatStep(), source.size());
    }

    /**
     * Both overrides cast the record to DispersionModel, so any other AbstractRecord throws
     * ClassCastException.
     */
    @Override
    protected AbstractRecord scaleRecord(AbstractRecord input, float scaled){
        return scaleValue((DispersionModel) input, scaled);
    }

    @Override
    protected float valueOf(AbstractRecord input){
        return getScaledValue((DispersionModel) input);
    }

    /**
     * These static forwarders give other classes in this package access to private members of a
     * given model.
     */
    static Series toRegularSample(RMOModel model, Series source){
        return model.toRegularSample(source);
    }

    static Map convertSamples(RMOModel model, Map output, BinaryRealFunction lueBins, VelocityPair velocity, Series fillSeries, Series colorSeries){
        return model.convertSamples(output, lueBins, velocity, fillSeries, colorSeries);
    }

    static VolumeProduct createProduct(RMOModel owner, ViewerModel5 model){
        return owner.createProduct(model);
    }

    static ValueWrapper getNullMaskGroup(RMOModel model){
        return model.nullMaskGroup;
    }

    /**
     * Returns the characters of s. When s has exactly one character, that character is first XORed
     * with a fixed key; other lengths pass through unchanged. decodeChars then changes this array
     * in place.
     */
    private static char[] charsOf(String s){
        char[] result = s.toCharArray();
        if (result.length == 1){
            result[0] ^= 0x69;
        }
        return result;
    }

    /**
     * XORs each character in place with one of five fixed keys, chosen by its index modulo 5, so
     * positions 0 and 5 share a key. The result is interned, so equal strings share one instance.
     */
    private static String decodeChars(char[] s){
        for (int idx = 0, len = s.length; len > idx; idx++){
            s[idx] ^= (char)switch (idx % 5){
                case 0: yield 0x18;
                case 1: yield 0x05;
                case 2: yield 0x49;
                case 3: yield 0x71;
                default: yield 0x69;
            };
        }
        return new String(s).intern();
    }
}
