/*
 * Builds and tracks a crossplot view that compares two seismic layers, a top and a base, and keeps
 * the viewer models drawn for its sample shapes. The constructor checks both layer specs, names
 * the view, and pushes the position model and the two specs into observables. From those
 * observables locationPair derives the TracePairSampler that the model building and histogram
 * methods read. setMedium, load, setItems with setExtraItems, and reload each end in
 * refreshModels. That method turns every LayerSettings into a ViewerItem held in modelsByItem.
 * computeRanges and computeHistogram sample traces into Histogram2D results; the first also sets
 * the axis bounds once while autoScale is on, and the second caches its results per selection.
 */
package com.valrinix.experimental;

import com.valrinix.earth.DataType;
import com.valrinix.earth.Histogram2D;
import com.valrinix.earth.HorizonIterableSource;
import com.valrinix.earth.LayerSpec;
import com.valrinix.earth.SeismicSelection;
import com.valrinix.earth.SeismicSource;
import com.valrinix.earth.TracePairSampler;
import com.valrinix.earth.Volume2DModel;
import com.valrinix.earth.Volume3DLayer;
import com.valrinix.earth.medium.LabelGlyph;
import com.valrinix.earth.medium.MediumFileLoader;
import com.valrinix.earth.medium.SampleGroup;
import com.valrinix.earth.medium.SampleGroup2;
import com.valrinix.earth.medium.SampleShapeSource;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.experimental.viewer.model.Certainty;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewMode;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.CompositeKey;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.viz.core.crossplot.PointTest;

import fj.F;
import fj.P;
import fj.P2;

import java.awt.Shape;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.LRUMap;

/**
 * Extends NamedModelItem, whose name and hidden state back getName, setName, isHidden and the
 * hidden value written by setVisible.
 */
public class DataViewModel extends NamedModelItem {
    /** Debug switch the loops read: when set they stop after one pass. */
    public static int flag;

    /**
     * Every loop below breaks after its first element when this is nonzero, and buildModel only
     * returns a model it built while this is zero.
     */
    public static int controlFlag;
    /**
     * Holds the SampleGroup2 given to setMedium or read by load.
     */
    public final ObservableValue medium;
    /**
     * Maps each LayerSettings to its ViewerItem in insertion order, items before extra items;
     * refreshModels replaces the whole map with one notification.
     */
    public final ObservableValue modelsByItem;
    public final ObservableValue items;
    private final ObservableValue file;
    /**
     * The change source of every ShapeCollector, so a new key set re-evaluates the selection shape
     * of each model built by createModel.
     */
    private final ObservableValue selectedKeys;
    private final SeismicViewerModel context;
    /**
     * The sampling calls in computeRanges and computeHistogram pass the same count, 251, as a
     * literal.
     */
    private final int sampleCount;
    public final ObservableValue top;
    public final ObservableValue base;
    public final ValueWrapper topName;
    public final ValueWrapper baseName;
    /**
     * Zips the current top and base specs through BoundsCombiner; buildModel, computeRanges and
     * computeHistogram cast its value to TracePairSampler.
     */
    public final ValueWrapper locationPair;
    /**
     * Data extent along the first histogram axis; it stays 0..1 until computeRanges replaces it.
     */
    protected Range2 topRange;
    protected Range2 baseRange;
    /**
     * The four bounds are written by setViewport and are the change sources of viewport.
     */
    public final ObservableValue minX;
    public final ObservableValue maxX;
    public final ObservableValue minY;
    public final ObservableValue maxY;
    public final ObservableValue opacity;
    public final ObservableValue alignment;
    public final ObservableValue displayMode;
    /**
     * True only while setViewport writes the four bounds; the helper classes read it through
     * isUpdating.
     */
    private boolean updating;
    /**
     * While true, computeRanges sets the viewport from the data, but it does so through
     * setViewport, which clears this flag, so auto scaling runs at most once unless the flag is
     * set again.
     */
    protected boolean autoScale;
    /**
     * Its value is a P2 of two Range2 values, read by getRangeX and getRangeY and refreshed at the
     * end of setViewport.
     */
    public final Thunk viewport;
    public final ObservableValue labels;
    /**
     * LayerSettings whose models take their shape from the medium's glyph data instead of the
     * selected keys.
     */
    protected List extraItems;
    /**
     * May be null; it picks the sample group in setMedium and the shapes in load, and supplies the
     * view name.
     */
    private final CrossplotType fluid;
    public final ObservableValue settings;
    public final ValueWrapper settingsWatcher;
    public final ValueWrapper defaultDisplay;
    /**
     * Histograms from computeHistogram keyed by selector id, amplitude and shape.
     */
    private final Map cache;
    private boolean warned;
    private static String[] strings;

    /**
     * Throws ValidationException before any value is pushed if either spec has no product, or if a
     * volume spec comes with a null position; top and base must be non-null.
     */
    public DataViewModel(final SeismicPositionModel position, final LayerSpec top, final LayerSpec base, final SeismicViewerModel context, final String firstLabel, final String secondLabel) {
        super();
        this.medium = new ObservableValue();
        this.modelsByItem = new ObservableValue(null, new LinkedHashMap());
        this.items = new ObservableValue(null, new ArrayList());
        this.file = new ObservableValue();
        this.selectedKeys = new ObservableValue(null, new HashSet());
        this.sampleCount = 251;
        this.top = new ObservableValue(DataViewModel.strings[9]);
        this.base = new ObservableValue(DataViewModel.strings[1]);
        this.topName = this.top.filter(LayerSpec.factory);
        this.baseName = this.base.filter(LayerSpec.factory);
        this.locationPair = Thunk.zip2Uncurried(this.top, this.base, new BoundsCombiner(this));
        this.topRange = new Range2(Float.valueOf(0.0f), Float.valueOf(1.0f));
        this.baseRange = new Range2(Float.valueOf(0.0f), Float.valueOf(1.0f));
        this.minX = new ObservableValue(DataViewModel.strings[10], Double.valueOf(0.0));
        this.maxX = new ObservableValue(DataViewModel.strings[3], Double.valueOf(1.0));
        this.minY = new ObservableValue(DataViewModel.strings[5], Double.valueOf(0.0));
        this.maxY = new ObservableValue(DataViewModel.strings[7], Double.valueOf(1.0));
        this.opacity = ObservableValue.ofValue(0.0f);
        this.alignment = ObservableValue.ofValue(Side.Above);
        this.displayMode = ObservableValue.ofValue(DistanceLimit.Face);
        this.autoScale = true;
        this.viewport = new RangeProvider(this, new ChangeSource[] { this.minX, this.maxX, this.minY, this.maxY });
        this.extraItems = new ArrayList();
        this.settings = new ObservableValue(DataViewModel.strings[8]);
        this.settingsWatcher = this.settings.applyWith((Object) null, (F) new FieldExtractor(this));
        this.defaultDisplay = this.settings.filter(ViewerItem.DEFAULT_KIND);
        // LRUMap with capacity 21 drops the least recently used entry; the wrapper synchronizes
        // each single get and put.
        this.cache = Collections.synchronizedMap(new LRUMap(21));
        this.warned = false;
        this.context = context;
        this.fluid = LayerSpec.commonFluid(top, base);
        if (top.getProduct() == null) {
            throw new ValidationException(DataViewModel.strings[2]);
        }
        if (base.getProduct() == null) {
            throw new ValidationException(DataViewModel.strings[0]);
        }
        // A volume on either side needs a position, because buildModel passes the settings value,
        // which is set to position below, to the volume models.
        if ((top.type == DataType.VOL2D || top.type == DataType.VOL3D || base.type == DataType.VOL2D || base.type == DataType.VOL3D) && position == null) {
            throw new ValidationException(DataViewModel.strings[6]);
        }
        // A null label falls back to the spec's own label; for example, firstLabel null and
        // secondLabel "B" give the pair (top.getLabel(), "B").
        this.labels = ObservableValue.ofValue(P.p((firstLabel == null) ? top.getLabel() : firstLabel, (secondLabel == null) ? base.getLabel() : secondLabel));
        String name;
        // A fluid names the view by its display name; otherwise equal labels give that label
        // alone; otherwise the name is the top label, a separator string and the base label, e.g.
        // "A", separator, "B".
        nameBlock: {
            if (this.fluid != null) {
                name = this.fluid.getDisplayName();
                if (DataViewModel.controlFlag == 0) {
                    break nameBlock;
                }
                Memento.counter++;
            }
            if (top.getLabel().equals(base.getLabel())) {
                name = top.getLabel();
                if (DataViewModel.controlFlag == 0) {
                    break nameBlock;
                }
            }
            name = String.valueOf(top.getLabel()) + DataViewModel.strings[4] + base.getLabel();
        }
        this.setName(name);
        // Position, top and base are pushed only after validation, and the watcher is then read
        // once so it evaluates with these values instead of the empty defaults.
        this.settings.setValueNotify(position);
        this.top.setValueNotify(top);
        this.base.setValueNotify(base);
        this.settingsWatcher.getValue();
    }
    
    /**
     * Reuses the model already mapped to an equal LayerSettings, so it keeps its state. Each
     * reused entry is removed from the old map, so a settings object that occurs twice gets a
     * fresh model the second time. Models left in the old map are dropped when the new map
     * replaces it.
     */
    protected void refreshModels() {
        final Map currentModels = (Map) this.modelsByItem.getValue();
        final Map models = new LinkedHashMap();
        for (final LayerSettings layerSettings : (List<LayerSettings>) this.items.getValue()) {
            ViewerItem viewerItem = (ViewerItem) currentModels.remove(layerSettings);
            if (viewerItem == null) {
                // Plain items get a model whose shape follows the selected keys.
                viewerItem = this.createModel(layerSettings);
            }
            models.put(layerSettings, viewerItem);
            if (DataViewModel.controlFlag != 0) {
                break;
            }
        }
        for (final LayerSettings layerSettings : (List<LayerSettings>) this.extraItems) {
            ViewerItem viewerItem = (ViewerItem) currentModels.remove(layerSettings);
            if (viewerItem == null) {
                // Extra items get a model whose shape comes from the layer's LabelGlyph data.
                viewerItem = this.getOrCreateModel(layerSettings);
            }
            models.put(layerSettings, viewerItem);
            if (DataViewModel.controlFlag != 0) {
                break;
            }
        }
        this.modelsByItem.setValueNotify(models);
    }
    
    /**
     * Publishing an empty map first leaves refreshModels nothing to reuse, so every model is built
     * anew; listeners see two notifications, empty then full.
     */
    public void reload() {
        this.modelsByItem.setValueNotify(Collections.EMPTY_MAP);
        this.refreshModels();
    }
    
    private ViewerItem getOrCreateModel(final LayerSettings layerSettings) {
        return this.buildModel(layerSettings, true);
    }
    
    private ViewerItem createModel(final LayerSettings layerSettings) {
        return this.buildModel(layerSettings, false);
    }
    
    private ValueWrapper createSelectionProperty(final LayerSettings layerSettings) {
        return new ShapeCollector(this, new ChangeSource[] { this.selectedKeys }, layerSettings);
    }
    
    /**
     * The layer's medium must be a LabelGlyph, or the cast fails; the property re-evaluates when
     * that glyph's defaultGlyph changes.
     */
    private ValueWrapper createDataProperty(final LayerSettings layerSettings) {
        final LabelGlyph labelGlyph = (LabelGlyph) layerSettings.getMedium();
        return new ShapeDataProvider(this, new ChangeSource[] { labelGlyph.defaultGlyph }, labelGlyph);
    }
    
    /**
     * Reached from the helper classes through crossplotViewOf.
     */
    private CrossplotMapper createCrossplotView(final PointTest pointTest) {
        return new ConstantCrossplotProvider(this, pointTest);
    }
    
    /**
     * Reached from the helper classes through shapeFilterOf.
     */
    private PointTest createShapeFilter(final Shape shape) {
        return new ShapeHitTest(this, shape);
    }
    
    /**
     * The model class follows the extent types of the sampler's sources: two VOL3D give
     * ComparisonVolumeProduct, two HORIZON give IntersectionSampleView, and a VOL2D first source
     * gives VolumeViewProduct whatever the second is. Each model starts visible unless hiddenFlag
     * holds true, and is handed to layerSettings.handleEvent before it is returned.
     */
    private ViewerItem buildModel(final LayerSettings layerSettings, final boolean useData) {
        final ValueWrapper shapeSource = useData ? this.createDataProperty(layerSettings) : this.createSelectionProperty(layerSettings);
        // The key is the view name followed by the medium key; name "A" with key "k1" gives "Ak1".
        final String key = String.valueOf(this.getName()) + (String) layerSettings.getMedium().getKey().getValue();
        final TracePairSampler sampler = (TracePairSampler) this.locationPair.getValue();
        final SeismicSource firstSource = sampler.getFirst();
        final SeismicSource secondSource = sampler.getSecond();
        final DataType firstType = firstSource.getExtent().type;
        final DataType secondType = secondSource.getExtent().type;
        // Only VolumeViewProduct receives the sampler's ordering.
        final boolean ordered = sampler.isOrdered();
        if (firstType == DataType.VOL3D && secondType == DataType.VOL3D) {
            final ComparisonVolumeProduct comparisonVolumeProduct = new ComparisonVolumeProduct(this, key, (SeismicPositionModel) this.settings.getValue(), shapeSource, (Volume3DLayer) firstSource, (Volume3DLayer) secondSource, layerSettings);
            if (DataViewModel.controlFlag == 0) {
                comparisonVolumeProduct.setVisible(!((Boolean) layerSettings.hiddenFlag.getValue()).booleanValue());
                layerSettings.handleEvent(comparisonVolumeProduct);
                return comparisonVolumeProduct;
            }
        }
        if (firstType == DataType.HORIZON && secondType == DataType.HORIZON) {
            final IntersectionSampleView intersectionSampleView = new IntersectionSampleView(key, shapeSource, (HorizonIterableSource) firstSource, (HorizonIterableSource) secondSource, layerSettings);
            if (DataViewModel.controlFlag == 0) {
                intersectionSampleView.setHidden(((Boolean) layerSettings.hiddenFlag.getValue()).booleanValue());
                layerSettings.handleEvent(intersectionSampleView);
                return intersectionSampleView;
            }
        }
        if (firstType == DataType.VOL2D) {
            final VolumeViewProduct volumeViewProduct = new VolumeViewProduct(key, (SeismicPositionModel) this.settings.getValue(), shapeSource, ordered, (Volume2DModel) firstSource, secondSource, layerSettings);
            if (DataViewModel.controlFlag == 0) {
                volumeViewProduct.setVisible(!((Boolean) layerSettings.hiddenFlag.getValue()).booleanValue());
                layerSettings.handleEvent(volumeViewProduct);
                return volumeViewProduct;
            }
        }
        // Only the first unsupported type combination raises an error; later ones yield null
        if (!this.warned) {
            this.warned = true;
            // The exception leaves refreshModels before it sets modelsByItem; both types appear in
            // the message.
            throw new ValidationException(DataViewModel.strings[11] + firstType + DataViewModel.strings[4] + secondType + "");
        }
        // A null result is still stored in the new map, and the filters below skip it because
        // instanceof is false.
        return null;
    }
    
    /**
     * Filters the current models by class, in map order, items before extra items.
     */
    public List getVolumeModels() {
        final ArrayList list = new ArrayList();
        for (final ViewerItem viewerItem : (Collection<ViewerItem>) ((Map) this.modelsByItem.getValue()).values()) {
            if (viewerItem instanceof ComparisonVolumeProduct) {
                list.add(viewerItem);
            }
            if (DataViewModel.controlFlag != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Same filter as getVolumeModels, for VolumeViewProduct.
     */
    public List getLineModels() {
        final ArrayList list = new ArrayList();
        for (final ViewerItem viewerItem : (Collection<ViewerItem>) ((Map) this.modelsByItem.getValue()).values()) {
            if (viewerItem instanceof VolumeViewProduct) {
                list.add(viewerItem);
            }
            if (DataViewModel.controlFlag != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Same filter as getVolumeModels, for IntersectionSampleView.
     */
    public List getHorizonModels() {
        final ArrayList list = new ArrayList();
        for (final ViewerItem viewerItem : (Collection<ViewerItem>) ((Map) this.modelsByItem.getValue()).values()) {
            if (viewerItem instanceof IntersectionSampleView) {
                list.add(viewerItem);
            }
            if (DataViewModel.controlFlag != 0) {
                break;
            }
        }
        return list;
    }
    
    public String getTopName() {
        return (String) this.topName.getValue();
    }
    
    public String getBaseName() {
        return (String) this.baseName.getValue();
    }
    
    /** Whether selections drawn in views of the mode can be crossplotted: map views for two horizons,
     *  2-D line views for a 2-D line, the views of a volume for two volumes. */
    public boolean accepts(final ViewMode mode) {
        final DataType first = ((LayerSpec) this.top.getValue()).type;
        final DataType second = ((LayerSpec) this.base.getValue()).type;
        if (first == DataType.HORIZON && second == DataType.HORIZON) return mode == ViewMode.MAP;
        if (first == DataType.VOL2D) return mode == ViewMode.LINE2D;
        // For example, two VOL3D layers with MAP give true, while a HORIZON top over a VOL3D base
        // fails all three checks and gives false.
        return first == DataType.VOL3D && second == DataType.VOL3D && mode != ViewMode.LINE2D && mode != ViewMode.UNKNOWN;
    }

    public SeismicPositionModel getSettings() {
        return (SeismicPositionModel) this.settings.getValue();
    }
    
    public Set getSelectedKeys() {
        return (Set) this.selectedKeys.getValue();
    }
    
    public SampleGroup2 getMedium() {
        return (SampleGroup2) this.medium.getValue();
    }
    
    public List getItems() {
        return (List) this.items.getValue();
    }
    
    public void setItems(final List list) {
        this.items.setValueNotify(list);
    }
    
    /**
     * Creates one LayerSettings per shape in the sample group that matches this view's fluid.
     * Every new layer starts hidden, so buildModel creates its model hidden. A null group, or no
     * matching group, clears the items. items is notified before medium, and then the models are
     * rebuilt.
     */
    public void setMedium(final SampleGroup2 group) {
        final List list = new ArrayList();
        if (group != null) {
            final SampleGroup sampleGroup = group.findByMedium(this.fluid);
            if (sampleGroup != null) {
                final Iterator iterator = sampleGroup.snapshot().iterator();
                while (iterator.hasNext()) {
                    final SampleShapeSource sampleShapeSource = (SampleShapeSource) iterator.next();
                    final LayerSettings layerSettings = new LayerSettings(sampleShapeSource);
                    layerSettings.hiddenFlag.setValueNotify(Boolean.valueOf(true));
                    list.add(layerSettings);
                    if (DataViewModel.controlFlag != 0) {
                        break;
                    }
                }
            }
        }
        this.items.setValueNotify(list);
        this.medium.setValueNotify(group);
        this.refreshModels();
    }
    
    public void setSelectedKeys(final Set set) {
        this.selectedKeys.setValueNotify(set);
    }
    
    public File getFile() {
        return (File) this.file.getValue();
    }
    
    public void setFile(final File file) {
        this.file.setValueNotify(file);
    }
    
    /**
     * file is set first, even to null. With a file, the group is loaded and each item's medium is
     * rebound to the shape with the same key in the new group for this fluid; with null, the items
     * keep their media.
     */
    public void load(final File file, final List items, final List extraItems) {
        this.file.setValueNotify(file);
        if (file != null) {
            SampleGroup2 group;
            try {
                group = MediumFileLoader.load(file);
                this.medium.setValueNotify(group);
            }
            catch (Exception ex) {
                // A failed load has already set file but has not yet changed items; the message
                // may end in "null" when the cause has none.
                throw new ValidationException(DataViewModel.strings[12] + ex.getMessage());
            }
            final Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                final LayerSettings layerSettings = (LayerSettings) iterator.next();
                final String key = (String) layerSettings.getMedium().getKey().getValue();
                layerSettings.setMedium(group.shapeOf(this.fluid, key));
                if (DataViewModel.controlFlag != 0) {
                    break;
                }
            }
        }
        this.items.setValueNotify(items);
        // setExtraItems copies into the current list and rebuilds the models; the field then
        // becomes the caller's list itself, so a later setExtraItems clears and refills that list.
        this.setExtraItems(extraItems);
        this.extraItems = extraItems;
        this.refreshModels();
    }
    
    /** Callers name load also setLayers. */
    public void setLayers(final File file, final List items, final List extraItems) {
        load(file, items, extraItems);
    }

    /** The view's name, whether it shows, and its two layers, as the session writer (ModelWriter5) names them. */
    public String getTitle() { return getName(); }
    /** The view's name, under which the window registry shows it (getTitle). */
    public String getSnapshot() { return getName(); }
    /**
     * True when the view is not hidden.
     */
    public boolean getTag() { return !isHidden(); }
    public LayerSpec getTop() { return getFirstLayer(); }
    public LayerSpec getBase() { return getBaseLayer(); }

    /** Shows or hides the view (its hidden flag). */
    public void setVisible(final boolean visible) {
        // hidden is the flag inherited from NamedModelItem and read by isHidden.
        hidden.setValueNotify(!visible);
    }

    public boolean hasFluid() {
        return this.fluid != null;
    }
    
    public boolean isKnown(final Certainty certainty) {
        return certainty != Certainty.UNKNOWN;
    }
    
    /**
     * Returns null when there is no sampler. Otherwise it samples the selection given by the
     * settings value and context, takes each range's lower bound from the axis copy() and its
     * upper bound from getUpperValue, and keeps the histogram even when it is null.
     */
    public Histogram2D computeRanges() {
        final TracePairSampler sampler = (TracePairSampler) this.locationPair.getValue();
        if (sampler == null) {
            return null;
        }
        final Histogram2D histogram = sampler.sampleTraces(new SeismicSelection((SeismicPositionModel) this.settings.getValue(), this.context), 251);
        if (histogram != null) {
            this.topRange = new Range2(Float.valueOf(histogram.getXAxis().copy()), Float.valueOf(histogram.getXAxis().getUpperValue()));
            this.baseRange = new Range2(Float.valueOf(histogram.getYAxis().copy()), Float.valueOf(histogram.getYAxis().getUpperValue()));
            if (this.autoScale) {
                // setViewport writes its first range to minY and maxY, so the top range ends up on
                // the Y bounds and the base range on the X bounds, each passed through
                // expand(4.0).
                this.setViewport(this.topRange.expand(4.0), this.baseRange.expand(4.0));
            }
        }
        return histogram;
    }
    
    /**
     * A selector with no shape returns null without sampling.
     */
    public Histogram2D computeHistogram(final SeismicSelectionModel selector) {
        final Shape shape = (Shape) selector.pointsObservable.getValue();
        if (shape == null) {
            return null;
        }
        final CompositeKey compositeKey = CompositeKey.intern3(new Object[] { selector.getId(), selector.amplitude.getValue(), shape });
        Histogram2D histogram = (Histogram2D) this.cache.get(compositeKey);
        if (histogram == null) {
            // Locks the key object returned by intern3 and checks the cache again, so callers that
            // get the same instance sample only once. A null histogram is cached too, yet it reads
            // as a miss, so it is sampled again.
            synchronized (compositeKey) {
                histogram = (Histogram2D) this.cache.get(compositeKey);
                if (histogram == null) {
                    histogram = ((TracePairSampler) this.locationPair.getValue()).sampleTraces(new SeismicSelection(selector, this.context), 251);
                    this.cache.put(compositeKey, histogram);
                }
            }
        }
        return histogram;
    }
    
    public LayerSpec getFirstLayer() {
        return (LayerSpec) this.top.getValue();
    }
    
    public LayerSpec getBaseLayer() {
        return (LayerSpec) this.base.getValue();
    }
    
    /**
     * The first component of the viewport pair.
     */
    public Range2 getRangeX() {
        return (Range2) ((P2) this.viewport.getValue())._1();
    }
    
    public Range2 getRangeY() {
        return (Range2) ((P2) this.viewport.getValue())._2();
    }
    
    /**
     * Clears autoScale, so later computeRanges calls keep the caller's bounds. A null range leaves
     * its pair of bounds unchanged. The finally block resets updating and refreshes the viewport
     * once, even if a listener throws.
     */
    public void setViewport(final Range2 firstRange, final Range2 secondRange) {
        this.autoScale = false;
        this.updating = true;
        try {
            if (firstRange != null) {
                this.minY.setValueNotify(firstRange.getLower());
                this.maxY.setValueNotify(firstRange.getUpper());
            }
            if (secondRange != null) {
                this.minX.setValueNotify(secondRange.getLower());
                this.maxX.setValueNotify(secondRange.getUpper());
            }
        }
        finally {
            this.updating = false;
            this.viewport.refresh();
        }
    }
    
    public String getFirstLabel() {
        return (String) ((P2) this.labels.getValue())._1();
    }
    
    public String getSecondLabel() {
        return (String) ((P2) this.labels.getValue())._2();
    }
    
    public void setLabels(final String s, final String s2) {
        this.labels.setValueNotify(P.p(s, s2));
    }
    
    /**
     * Refills the existing list instead of replacing it, then rebuilds the models; list must be
     * non-null.
     */
    public void setExtraItems(final List list) {
        this.extraItems.clear();
        this.extraItems.addAll(list);
        this.refreshModels();
    }
    
    /**
     * The caller gets a new list, so changing it leaves the view's list alone.
     */
    public List copyExtraItems() {
        return new ArrayList(this.extraItems);
    }
    
    /**
     * 0..1 until computeRanges has seen a non-null histogram.
     */
    public Range2 getTopRange() {
        return this.topRange;
    }
    
    public Range2 getBaseRange() {
        return this.baseRange;
    }
    
    public SeismicViewerModel getContext() {
        return this.context;
    }
    
    /**
     * These static accessors give the helper classes built with this model access to its private
     * state and factories.
     */
    static SeismicViewerModel contextOf(final DataViewModel model) {
        return model.context;
    }
    
    static boolean isUpdating(final DataViewModel model) {
        return model.updating;
    }
    
    static ObservableValue selectedKeysOf(final DataViewModel model) {
        return model.selectedKeys;
    }
    
    static PointTest shapeFilterOf(final DataViewModel model, final Shape shape) {
        return model.createShapeFilter(shape);
    }
    
    static CrossplotMapper crossplotViewOf(final DataViewModel model, final PointTest pointTest) {
        return model.createCrossplotView(pointTest);
    }
    
    static {
        // Fills all thirteen entries that the constructor, buildModel and load index, 0 to 12,
        // each through toChars and then decode.
        DataViewModel.strings = new String[] { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };
    }
    
    /**
     * Only a one-character string is XORed with 0x4b here; other lengths pass through unchanged to
     * decode.
     */
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }
    
    /**
     * XORs each character with a mask chosen by its position mod 5, so position 7 uses case 2,
     * mask 33. Running the same masks twice gives back the input. Interning makes equal results
     * share one String instance.
     */
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
