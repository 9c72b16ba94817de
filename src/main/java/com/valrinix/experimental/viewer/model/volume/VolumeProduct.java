package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.HeaderUnit;
import com.valrinix.experimental.seismic.IdentityFunction;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.viewer.model.HasSourceProperty;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.ValueProvider;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.SourceBinding;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ByteColorMap;

import fj.F;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.ChangeListener;

public abstract class VolumeProduct extends NamedModelItem implements ValueProvider, HasSourceProperty {
    /** Run-time switches the code reads; off unless set. */
    public static int debugLevel;


    public static final F getSeismicFieldFunction() {
        return new VolumeProductFieldFunction();
    }

    public static final F newSampleMapper() {
        return new SourceDataGetter();
    }

    public static final F newSampleReducer() {
        return new ProductRegistryGetter();
    }

    public static F newSampleFilter() {
        return new ProductCursorGetter();
    }

    public static F newSampleSorter() {
        return new ProductViewGetter();
    }

    public static F newSampleTransform() {
        return new ProductLayerGetter();
    }

    public static F newSampleAggregator() {
        return new ProductOptionsGetter();
    }

    public static final F newSampleCombiner() {
        return new ProductDataFunction();
    }

    public static F newPresetFunction(NamedRegistryItem preset) {
        return new PresetFunction(preset);
    }

    /** newPresetFunction, as the processing view filters its volume choices by it. */
    public static F newSampleSelector(NamedRegistryItem preset) {
        return newPresetFunction(preset);
    }

    /** newPresetFunction, as the track settings filter their products by it. */
    public static F filterFor(NamedRegistryItem preset) {
        return newPresetFunction(preset);
    }

    private File file;

    public final ValueWrapper sourceHolder;
    public final ValueWrapper source;
    public final ValueWrapper derived;
    /** Callers name derived also current, and stateHolder (what the volume renderer follows). */
    public final ValueWrapper current, stateHolder;

    public final ObservableValue metadata = ObservableValue.ofNamed(decodedNames[2], Collections.<String, Object>emptyMap());
    /** metadata, the line name to transform map, as the volume importer stores a 2-D volume's line transforms. */
    public final ObservableValue lineTransforms = metadata;
    /** A text about the product, as the volume importer notes how it classified it. */
    public final ObservableValue description = new ObservableValue(null, (Object) null);

    public final ObservableValue visible = new ObservableValue(decodedNames[0], Boolean.TRUE);
    public final ObservableValue selected = new ObservableValue(decodedNames[1], Boolean.FALSE);
    public final ObservableValue enabled = new ObservableValue(decodedNames[3], Boolean.FALSE);
    public final ObservableValue pinned = new ObservableValue(null, Boolean.FALSE);
    public final ViewerModel state = new ViewerModel();
    /** Shows the product in the given display style (its display settings, state.productState). */
    public void setStyle(com.valrinix.experimental.viewer.model.DisplayStyle style) {
        state.productState.setValue(style);
    }

    /** state, the product's display range and colour model, as the volume layers set it. */
    public final ViewerModel displayRange = state;
    /** The display settings (state) and their value range, as the model layers bind their textures to them. */
    public final ViewerModel viewConfig = state;
    public final ValueWrapper zBinding = state.rangeSource;
    /** state, as the vector overlay reads the product's drawing settings. */
    public final ViewerModel viewerModel = state;
    public final ObservableValue activeLayer = state.productState;
    public final ValueWrapper sampleSource;
    /** sampleSource (the product's loaded samples), as the volume raster layer follows it. */
    public final ValueWrapper samplesHolder;
    public final ObservableValue currentMode = ObservableValue.ofNamed(decodedNames[4], SeismicKind.NONE);
    public final ValueWrapper seismicMode;
    public final ValueWrapper sampleMode;
    /** sampleMode (the kinds the product can be shown along), as the editor offers them for currentMode. */
    public final ValueWrapper availableModes;
    public final Map cache = new HashMap();
    /** The velocity pair the product converts its vertical unit through, bound to the session's (VolumeProductListener names it controller). */
    public final SourceBinding listeners = new SourceBinding(), controller = listeners;
    public final ValueWrapper sampleTypeHolder = this.state.widthSource.map(new InterpolationTypeMapper(this));
    public final ValueWrapper displayHolder = this.state.widthSource.map(new InterpolationKindMapper(this));
    private final Thunk headerHolder;
    private final Thunk labelHolder;
    private final ChangeListener
            visibleListener = new ProductChangeListener(this);
    private final ChangeListener
            selectedListener = new VolumeProductChangeListener(this);
    public ValueSource dataListener = new ProductResultSupplier(this);
    public final ObservableValue scale = state.autoFit;
    /** Whether the display settings are locked (the state's locked flag). */
    public final ObservableValue lockFlag = state.locked;
    public final Thunk colourHolder = state.drawState;
    public final Thunk opacityHolder = state.viewState;
    public final ObservableValue minValue = this.state.regionModel.lowerLimit;
    public final ObservableValue maxValue = this.state.regionModel.upperLimit;
    /** What the product filters listen to: activeLayer (the state's view, whose flag decides isScaled) as holder and primaryRef, scale (the fit switch) as secondaryRef. */
    public final ObservableValue holder = activeLayer, primaryRef = activeLayer, secondaryRef = scale;
    /** primaryRef and secondaryRef, as the displayable-product filter (VolumeProductFilter2) names them. */
    public final ObservableValue primaryState = activeLayer, secondaryState = scale;
    /** pinned, as the stacked-product resolver (VisibleProductResolver) reads it: a pinned product shows whatever is selected. */
    public final ObservableValue alwaysVisible = pinned;
    /** The product's name (nameHolder), as the RMO sample product binds it to its own. */
    public final ObservableValue dataHolder = nameHolder;
    /** Fires when what decides the product's place in a stack changes: its item state, visibility, pin and opacity. */
    public final com.valrinix.util.ChainedObservable modelChanges = new com.valrinix.util.ChainedObservable(new ChangeSource[]{changeSource, visible, pinned, state.opacitySource});

    public VolumeProduct(ViewerModel5 source) {
        this(source, (Object) null);
    }

    public VolumeProduct(ViewerModel5 source, Object derived) {
        this(source, ConstantProperty.<Object>of(derived));
    }

    public VolumeProduct(ViewerModel5 sourceConfig, ValueWrapper source) {
        int createdCount = VolumeProduct.createdCount;
        this.sourceHolder = ConstantProperty.<ViewerModel5>of(sourceConfig);
        this.source = source;
        this.derived = this.wrapData(source, false);
        this.current = this.stateHolder = this.derived;
        this.dataRef = this.derived;
        this.visible.addChangeListener(this.visibleListener);
        this.selected.addChangeListener(this.selectedListener);

        this.headerHolder = this.derived.filter(this.createMapper());
        this.sampleSource = new VolumeTask(this, new ChangeSource[]{source});
        this.samplesHolder = this.sampleSource;

        this.seismicMode = createDefaultSource();
        this.sampleMode = this.availableModes = createDefaultList();

        this.labelHolder = source.filter(this.createReducer()).filter(new Refreshable(this));

        this.currentMode.setValueNotify(this.seismicMode.getValue());

        if (createdCount != 0) {
            int counter = Memento.counter;
            counter++;
            Memento.counter = counter;
        }
    }

    protected ValueWrapper createDefaultSource() {
        return ConstantProperty.of(SeismicKind.NONE);
    }

    protected ValueWrapper createDefaultList() {
        return ConstantProperty.of(Collections.emptyList());
    }

    protected abstract F createMapper();

    protected abstract F createReducer();

    protected ValueWrapper wrapData(ValueWrapper derived, boolean cacheable) {
        return derived;
    }

    /** The product's current volume (getCurrentValue). */
    public Object getVolume() {
        return getCurrentValue();
    }

    public Object getCurrentValue() {
        return this.derived.getValue();
    }

    /** The volume the product's source holds (for a loaded file, its reader). */
    public Object getSource() {
        return this.source.getValue();
    }

    public boolean isReady() {
        return true;
    }

    public abstract AbstractVolumeRenderer getState();

    /** The renderer of the product's samples (getState). */
    public AbstractVolumeRenderer getProvider() {
        return getState();
    }

    public abstract VolumeType getType();

    public AbstractVolumeRenderer getPrimaryAxis() {
        return null;
    }

    public AbstractVolumeRenderer getSecondaryAxis() {
        return null;
    }

    public VolumeProduct copyWith(ValueWrapper productFunction) {
        return null;
    }

    public VolumeProduct process(ValueWrapper productFunction) {
        return null;
    }

    public VolumeProduct toVolumeView(ValueWrapper layerName) {
        return null;
    }

    public VolumeProduct toVolumeView2(ValueWrapper layerName) {
        return null;
    }

    /** The unit the product's values are labelled with (none: unset), as its display settings edit it. */
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public ViewerModel5 getSourceConfig() {
        return (ViewerModel5) this.sourceHolder.getValue();
    }

    /** getSampleValue and hasSeismicMode, as the hover panel reads a probe. */
    public float getSampleValue(com.valrinix.experimental.Probe probe) {
        return probe instanceof SeismicSource ? getSampleValue((SeismicSource) probe) : Float.NaN;
    }

    public boolean hasSampleType() {
        return hasSeismicMode();
    }

    public boolean hasSeismicMode() {
        SeismicKind type = this.getSeismicMode();
        return type != null && type != SeismicKind.NONE;
    }

    public SeismicKind getSeismicMode() {
        return (SeismicKind) this.seismicMode.getValue();
    }

    public SeismicKind getSampleMode() {
        return (SeismicKind) this.currentMode.getValue();
    }

    protected void collectHeaderUnits(Series series, Map headers, Set units) {
        int createdCount = VolumeProduct.createdCount;
        if (headers.size() < 2) {
            return;
        }
        for (SegyHeaderField2 field : (List<SegyHeaderField2>) SegyHeaderField2.listValues()) {
            TreeSet values = new TreeSet();
            boolean isDefault = true;
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                int index = (Integer) entry.getKey();
                Number number = ((HeaderAccessor) entry.getValue()).getNumberHeader(field);
                values.add(number);
                isDefault = isDefault && series.valueAt(index) == number.floatValue();
                if (createdCount != 0) {
                    break;
                }
            }
            if (!isDefault && values.size() > headers.size() / 2) {
                units.add(HeaderUnit.forHeader(field));
            }
            if (createdCount != 0) {
                return;
            }
        }
    }

    public void putSample(SeismicKind type, Range2 range) {
        synchronized (this.cache) {
            Range2 oldRange = (Range2) this.cache.get(type);
            Range2 newRange = oldRange == null ? range : oldRange.union(range);
            if (newRange != oldRange) {
                this.cache.put(type, newRange);
                this.labelHolder.refresh();
            }
        }
    }

    public abstract SeismicUnit getVolumeType();

    /** Callers name getVolumeType (the product's vertical unit) also getSelectedUnit. */
    public SeismicUnit getSelectedUnit() {
        return getVolumeType();
    }

    public boolean hasTypeA() {
        return this.getSeismicDifference(DistanceUnit.METRE, MillisecondUnit.MILLISECOND) != null || this.derived.getValue() != null && this.matchesTypeA(this.derived.getValue());
    }

    public boolean hasTypeB() {
        return this.getSeismicDifference(MillisecondUnit.MILLISECOND, DistanceUnit.METRE) != null || this.derived.getValue() != null && this.matchesTypeB(this.derived.getValue());
    }

    protected abstract boolean matchesTypeA(Object candidate);

    protected abstract boolean matchesTypeB(Object candidate);

    public abstract CurveProvider getSeismicInfo();

    public boolean isDataReady() {
        return this.getState().isAnimated();
    }

    public HeaderAccessor getSample(SeismicSource source) {
        if (!source.hasData()) {
            return null;
        }
        return this.getState().createOverlay(source);
    }

    public float getSampleValue(SeismicSource source) {
        if (source.hasData() && source.isEmpty()) {
            GeoValue k = null;
            if (this.hasSeismicMode()) {
                k = source.lookupAt(this.getSeismicMode());
                if (k == null) {
                    k = source.lookupAt(this.getSampleMode());
                }
                if (k == null) {
                    return Float.NaN;
                }
            }
            return this.getState().sampleValue(source.getStyle().getSurface().getX(), source.getStyle().getSurface().getY(), (SeismicUnit) source.getOrigin().getSource(), source.getOrigin().getOffset(), k == null ? SeismicKind.NONE : (SeismicKind) k.getSource(), k == null ? 0.0f : k.getOffset(), FunctionFactories.CONSTANT_B);
        } else {
            return Float.NaN;
        }
    }

    /** The product's name, as the session section is titled. */
    public String getTitle() {
        return getName();
    }

    /** The product as a data set's description names it. */
    public String describe() {
        return getName();
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void resetMode() {
        this.state.zoomIn();
    }

    public void clearMode() {
        this.state.zoomOut();
    }

    public void refreshMode() {
        this.state.fitToView();
    }

    public ByteColorMap getColourMap() {
        return (ByteColorMap) this.state.viewState.getValue();
    }

    public float getOpacity() {
        return (Float) this.state.opacitySource.getValue();
    }

    /** Whether the products beneath show through this one (it is not fully opaque). */
    public boolean isStackable() {
        return getOpacity() < 1f;
    }

    public boolean isScaled() {
        return this.state.isFitEnabled();
    }

    public FunctionFactories getSampleType() {
        return (FunctionFactories) this.displayHolder.getValue();
    }

    /** getSampleType, getSeismicInfo (the unit of its values) and its state's colour map, as the volume raster layer names them. */
    public FunctionFactories getSampleDefinition() {
        return getSampleType();
    }

    /** getSampleType (the interpolation its volumes are resampled with), as the brick renderer names it. */
    public FunctionFactories getSeismicDef() {
        return getSampleType();
    }

    public CurveProvider getKernel() {
        return getSeismicInfo();
    }

    public com.valrinix.util.ui.ByteColorMap getColorMap() {
        return state.getColorMap();
    }

    public FunctionKind getSampleFormat() {
        return (FunctionKind) this.sampleTypeHolder.getValue();
    }

    /** The kind of function the product's volumes are resampled with (getSampleFormat). */
    public FunctionKind getSampleWindow() {
        return getSampleFormat();
    }

    public boolean isVisible() {
        return (Boolean) this.visible.getValue();
    }

    public void setVisible(boolean visible) {
        this.visible.setValueNotify(visible);
    }

    public boolean isEnabled() {
        return (Boolean) this.enabled.getValue();
    }

    public boolean isSelected() {
        return (Boolean) this.selected.getValue();
    }

    public void setSelected(boolean visible) {
        this.selected.setValueNotify(visible);
    }

    public ViewerModel3 getLayer() {
        return (ViewerModel3) this.activeLayer.getValue();
    }

    /** Callers name getLayer also getSettings. */
    public ViewerModel3 getSettings() {
        return getLayer();
    }

    public void setLayer(ViewerModel3 layer) {
        this.activeLayer.setValueNotify(layer);
    }

    public String getLayerName() {
        if (this.activeLayer.getValue() != null) {
            return ((ViewerModel3) this.activeLayer.getValue()).getName();
        }
        return null;
    }

    public SeismicTransform getSeismicDifference(SeismicUnit fromUnit, SeismicUnit toUnit) {
        if (fromUnit == toUnit) {
            return IdentityFunction.INSTANCE;
        }
        VelocityPair pair = (VelocityPair) this.listeners.getValue();
        return pair == null ? null : pair.transformBetween(fromUnit, toUnit);
    }

    public boolean hasSeismicDifference(SeismicUnit fromUnit, SeismicUnit toUnit) {
        return this.getSeismicDifference(fromUnit, toUnit) != null;
    }

    public boolean acceptsSeismic(SeismicQuantity type) {
        return true;
    }

    public static final F newDisplayFormatter() {
        return new ProductSourceAccessor();
    }

    public static final F newDisplayMapper() {
        return new ProductMetaAccessor();
    }

    public static final F newDisplayReducer() {
        return new CacheDataGetter();
    }

    public static final F newDisplayFilter() {
        return new MetaDataGetter();
    }

    public static int createdCount;

    public void copyStateFrom(VolumeProduct p) {
        this.activeLayer.bindTo(p.activeLayer);
        this.state.regionWidth.bindTo(p.state.regionWidth);
        this.state.regionHeight.bindTo(p.state.regionHeight);
        this.scale.bindTo(p.scale);
    }

    @Override
    public ValueWrapper getSourceProperty() {
        return this.headerHolder;
    }

    @Override
    public ValueWrapper getValue() {
        return this.labelHolder;
    }

    public SeismicQuantity getSeismicType() {
        boolean timeType = this.getVolumeType() == MillisecondUnit.MILLISECOND;
        NamedRegistryItem dataSet = this.getLayer().dataSet;
        if (dataSet == NamedRegistryItem.presetVint) {
            return timeType ? SeismicQuantity.vintt : SeismicQuantity.vintz;
        }
        if (dataSet == NamedRegistryItem.presetVrms) {
            return timeType ? SeismicQuantity.vrmst : null;
        }
        if (dataSet == NamedRegistryItem.presetVavg) {
            return timeType ? SeismicQuantity.vavgt : SeismicQuantity.vavgtz;
        }
        if (dataSet == NamedRegistryItem.presetZt) {
            return timeType ? SeismicQuantity.zt : null;
        }
        if (dataSet == NamedRegistryItem.presetTz) {
            return timeType ? null : SeismicQuantity.tz;
        }
        return null;
    }

    private static String[] decodedNames = {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    private static char[] toXorChars(String input) {
        char[] buffer = input.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 0x7f;
        }
        return buffer;
    }

    private static String xorDecode(char[] buffer) {
        for (int i = 0; i < buffer.length; i++) {
            int mask = switch (i % 5) {
                case 0 -> 20;
                case 1 -> 7;
                case 2 -> 74;
                case 3 -> 15;
                default -> 127;
            };
            buffer[i] = (char) (buffer[i] ^ mask);
        }
        return new String(buffer).intern();
    }

    /** Callers name derived also dataRef. */
    public final ValueWrapper dataRef;
}
