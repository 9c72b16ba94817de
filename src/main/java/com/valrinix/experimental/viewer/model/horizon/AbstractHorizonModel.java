/*
 * Keeps a gridded horizon as a SparseGrid over sample, inline and crossline axes, loads it on an
 * executor, converts it to other units on request and lets the user edit it. dataHolder holds the
 * current grid, and a soft reference keeps it reachable after a hidden, unmodified horizon lets go
 * of it. getSample2 falls back from a running load to dataHolder, then the soft cache, then a
 * fresh load. Edits go either to an edit copy (cachedSample), which wrapWithPreview lays over the
 * volumes it returns and which undoEdit and redoEdit swap with pendingSample, or straight into the
 * stored grid. Subclasses supply the coordinate system, grid keys and section computations.
 */
package com.valrinix.experimental.viewer.model.horizon;


import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.AdaptiveQuadTree;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.horizon.AttributeKind;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.ArrayVolume;
import com.valrinix.experimental.sample.ArraySeries;
import com.valrinix.experimental.sample.GridField;
import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.viewer.model.HasSourceProperty;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.RunStatus;
import com.valrinix.experimental.viewer.model.picks.ModelEntry;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ValueSource;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.LevelClipper;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.Vector3;

import fj.F;
import fj.data.Option;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public abstract class AbstractHorizonModel extends Horizon implements HasSourceProperty {
    /**
     * inputObservable, derivedObservable and resultObservable form a cached chain that starts at
     * dataHolder. The intersection and polygon-fill code reads resultObservable's value as an
     * AdaptiveQuadTree and takes the grid transform from inputObservable's DataVolume.
     */
    public final Thunk inputObservable;
    public final Thunk derivedObservable;
    public final Thunk resultObservable;
    public final ActionBase displayContext;
    public final Thunk sampleUpdater;
    /** What the scene layer's sample grid (SampleTask) follows: the horizon's sample data (sampleUpdater), its selected
     *  sample (selectedSample) and the session's display unit. */
    public final ChangeSource modelChanged, selectionsChanged, crosslineChanged;
    /** The selected sample (selectedSample) and the current product's display settings (settingsValue), as the horizon views read them. */
    public final ValueWrapper sampleSource = selectedSample, mapperSource = settingsValue;
    /** As the 3-D horizon views name them (HorizonLayer's too): visibleValue and enabledProperty, both held while it is drawn. */
    public final ObservableValue valueProperty = visibleValue, sourceProperty = enabledProperty;
    /** The product display settings (settingsValue, a ViewerModel), as the surface reads its drawn range. */
    public final ValueWrapper volumeSource = settingsValue;
    /**
     * The current grid, or null while the horizon is hidden and unmodified. setModel, startLoad
     * and syncCache write it, and surfaceValue and surfaceObservable are derived from it.
     */
    private final ObservableValue dataHolder = ObservableValue.create();
    /** The horizon's picks (dataHolder), which its primary outline also follows. */
    public final ObservableValue extraDependency = dataHolder;
    /** The 3-D propagation view's names: the horizon's data (set once it has some), its filtered and its shown grid. */
    public final ObservableValue updateState = dataHolder;
    /**
     * Set in the constructor to derivedObservable and resultObservable, the middle and last links
     * of the cached chain.
     */
    public final Thunk primaryField, tertiaryField;
    /** What the horizon renderers read: the range settings' bounds (the viewer model's lowerBound and upperBound)
     *  its colours span, and the horizon itself, whose state (getState) is true once it has loaded (status OK). */
    public final SeismicViewerModel dataBounds;
    public final AbstractHorizonModel stateHolder = this;
    private final InterpolateHorizonProcessor picker = new InterpolateHorizonProcessor(this);
    private final RegularHorizonRegridder regridder = new RegularHorizonRegridder(this);
    private final GradientFilterProcessor horizonSelection = new GradientFilterProcessor(this);
    /**
     * Derived from dataHolder through AttributeMapFunction; getValue hands it out as a value.
     */
    private final Thunk surfaceValue = Thunk.quote(LABELS[1]).derive(dataHolder, new AttributeMapFunction(this));
    /**
     * Derived from dataHolder through SyntheticTag; getSourceProperty, sourceValue and
     * sourceHolder all expose this one thunk.
     */
    private final Thunk surfaceObservable = Thunk.writeValue(LABELS[0]).derive(dataHolder, new SyntheticTag(this));
    /** getSourceProperty, as the map settings name it. */
    public final ValueWrapper sourceValue = surfaceObservable;
    /** getSourceProperty, as the sample chart hands it to the horizon's data source. */
    public final ValueWrapper sourceHolder = surfaceObservable;
    /**
     * Maps a unit to an Option of the volume converted into it. Storing Option.none means a
     * conversion that yielded null is not attempted again for that unit. Keys are held weakly, and
     * findSampleFor synchronizes on the map itself.
     */
    private final Map pickCache = new WeakHashMap();
    private final ChangeListener regionChangeListener = new CacheClearListener(this);
    private ChangeListener sampleChangeListener = new ModelChangeListener(this);
    private final Callable loadCallable = new HorizonComputeTask(this);
    protected final ChangeListener modelChangeListener = new ModelRefreshListener(this);
    /**
     * The last grid passed to setModel, kept only while memory allows. isEditable, getSample2 and
     * syncCache consult it. It is volatile so a write on one thread is seen by reads on others.
     */
    private volatile SoftReference softCache;
    /**
     * Non-null while a load is in progress. startLoad sets it and setLoadTask replaces it. While
     * it is set, isEditable answers false and getSample2 waits on it, or on the event thread
     * returns the placeholder grid instead.
     */
    private volatile FutureTask loadTask;
    /**
     * The inline and crossline axes used for new grids (startLoad, toSample, remapping in
     * toModel). setModel sets them only for the first grid it receives.
     */
    private Series inlineSampling;
    private Series crosslineSampling;
    /**
     * The edit copy. While it is non-null, wrapWithPreview overlays it on returned volumes, and
     * the editing methods write into it instead of the stored grid.
     */
    private SparseGrid cachedSample;
    /**
     * The edit copy taken away by undoEdit; redoEdit restores it.
     */
    private SparseGrid pendingSample;

    public AbstractHorizonModel(final SeismicViewerModel viewerModel) {
        super(viewerModel);
        // visibleValue and selectedProperty changes both go to modelChangeListener.
        this.visibleValue.addChangeListener(this.modelChangeListener);
        this.selectedProperty.addChangeListener(this.modelChangeListener);
        // inputObservable combines the grid with the selected sample, using Horizon's comparator
        // to decide when the pair has changed.
        this.inputObservable = Thunk.cachedOptions().map2(this.dataHolder, this.selectedSample, Horizon.createF2Comparator());
        // The next link also depends on the session's display mode, so a mode change re-runs
        // KdTreeFilterFunction without a grid change.
        this.derivedObservable = Thunk.cachedOptions().map2(this.inputObservable, viewerModel.displayMode, new KdTreeFilterFunction(this));
        this.resultObservable = Thunk.cachedOptions().derive(this.derivedObservable, new ViewWrapFunction(this));
        this.primaryField = derivedObservable;
        this.dataBounds = viewerModel;
        this.tertiaryField = resultObservable;
        // displayContext recomputes from the load state, the selected sample and the display mode.
        this.displayContext = new HorizonSampleSetSupplier(this, new ChangeSource[] { this.stateProperty, this.selectedSample, viewerModel.displayMode }, viewerModel);
        this.sampleUpdater = new SampleDataTask(this);
        this.modelChanged = this.sampleUpdater;
        this.selectionsChanged = this.selectedSample;
        this.crosslineChanged = viewerModel.displayMode;
        // Status changes reach sampleChangeListener. Changes to unitsProperty (which setModel
        // fills) and to seismicValue both reach regionChangeListener.
        this.status.addChangeListener(this.sampleChangeListener);
        this.unitsProperty.addChangeListener(this.regionChangeListener);
        this.seismicValue.addChangeListener(this.regionChangeListener);
    }
    
    @Override
    public ValueWrapper getValue() {
        return this.surfaceValue.asValue();
    }
    
    @Override
    public ValueWrapper getSourceProperty() {
        return this.surfaceObservable;
    }
    
    public abstract AxisSpec getCoordinateSystem();
    
    /**
     * The previous grid is read before dataHolder is overwritten, so axes are copied only when no
     * grid existed before. Both the strong holder and the soft cache are pointed at the same new
     * SparseGrid.
     */
    public void setModel(final SampledVolume model) {
        final SparseGrid previous = (SparseGrid) this.dataHolder.getValue();
        this.horizonProperty.setValue(model.getUnit());
        final SparseGrid grid = new SparseGrid(model);
        this.dataHolder.setValue(grid);
        this.softCache = new SoftReference<>(grid);
        // Later grids keep the axes taken from the first one. For example, a second setModel with
        // a coarser volume leaves inlineSampling and crosslineSampling unchanged.
        if (previous == null && model != null) {
            this.setSample(model.getSampleAxis());
            this.setInlineSampling(model.getInlineAxis());
            this.setCrosslineSampling(model.getCrosslineAxis());
        }
        // unitsProperty, which regionChangeListener watches, is handed the new soft reference. The
        // horizon is then flagged as modified.
        this.unitsProperty.setValue(this.softCache);
        this.setModified(true);
    }
    
    /** setModel, as the horizon panel names it for a new horizon's grid. */
    public void setGrid(final SampledVolume grid) {
        this.setModel(grid);
    }

    /** A new horizon over a grid without values (an EmptyGrid), as setSliceData. */
    public void setEmptyGrid(final DataVolume grid) {
        this.setSliceData(grid);
    }

    /**
     * The slice is first turned into a SampledVolume by Horizon.toSampledVolume, then stored
     * through setModel like any other grid.
     */
    public void setSliceData(final DataVolume slice) {
        this.setModel(Horizon.toSampledVolume(slice));
    }
    
    /** setSliceData as the crossplot intersection names it. */
    public void setSampleView(final DataVolume view) {
        this.setSliceData(view);
    }
    
    /**
     * When the stored grid's unit is the requested one (same instance), the grid itself is
     * returned. Otherwise the conversion is done once per unit and then served from pickCache.
     * Example: the first call for unit U converts and stores the result, and every later call for
     * U reuses it, even if that result was null. With no grid at all, the answer is null.
     */
    public SampledVolume findSampleFor(final SeismicUnit seismicUnit) {
        final SampledVolume sample = this.getSample2();
        if (sample == null) {
            return null;
        }
        if (sample.getUnit() == seismicUnit) {
            return sample;
        }
        SampledVolume result;
        synchronized (this.pickCache) {
            Option option = (Option) this.pickCache.get(seismicUnit);
            if (option == null) {
                option = Option.fromNull(this.convertVolume(sample, this.getCoordinateSystem(), this.transformFor((SeismicUnit) sample.getUnit(), seismicUnit), seismicUnit));
                this.pickCache.put(seismicUnit, option);
            }
            result = (option.isNone() ? null : ((SampledVolume) option.some()));
        }
        return result;
    }
    
    /**
     * Same as findSampleFor, with any pending edit copy overlaid.
     */
    public SampledVolume getSampleFor(final SeismicUnit seismicUnit) {
        return this.wrapWithPreview(this.findSampleFor(seismicUnit));
    }
    
    public SampledVolume getCurrentModel() {
        return this.wrapWithPreview(this.getSample2());
    }
    
    /**
     * Resolves an attribute in this order. If its provider is a unit, the horizon's grid in that
     * unit is returned. A ModelHorizonType gives a grid model for its attribute. A ModelEntry
     * gives its slice, resampled if needed. Anything else gives null.
     */
    public SampledVolume toModel(final HorizonAttribute seismicKind) {
        final CurveProvider source = seismicKind.getProvider();
        if (source instanceof SeismicUnit) {
            return this.getSampleFor((SeismicUnit) source);
        }
        if (seismicKind instanceof ModelHorizonType) {
            return this.toSample(((ModelHorizonType) seismicKind).getHorizon());
        }
        if (seismicKind instanceof ModelEntry) {
            final DataVolume slice = ((ModelEntry) seismicKind).getModel();
            if (slice == null) {
                return null;
            }
            final InlineOption inlineOption = (InlineOption) slice.getOption();
            // A slice on the same inline option instance as the horizon's inline axis is used as
            // it is. Otherwise it is remapped through its geometry onto inlineSampling and
            // crosslineSampling first.
            if (inlineOption == this.getInlineSampling().getKind()) {
                return this.createSliceModel(slice);
            }
            return this.createSliceModel(ArrayOperations.remap(slice, this.getCoordinatesFor(inlineOption.getGeometry()), this.getFunctionKind(seismicKind), this.inlineSampling, this.crosslineSampling));
        }
        else {
            return null;
        }
    }
    
    /**
     * Wraps a single slice as a volume on the horizon's sample axis, keeping the slice's own x and
     * y axes and value range.
     */
    protected SampledVolume createSliceModel(final DataVolume slice) {
        return new HorizonSampleSource(this, this.getSample(), slice.getXAxis(), slice.getYAxis(), slice.getRange(), slice);
    }
    
    /**
     * Unlike findSampleFor, this converts the subclass's freshly built source each call, with no
     * caching and no edit overlay.
     */
    protected SampledVolume createHorizonModel(final SeismicUnit seismicUnit) {
        return this.convertVolume(this.createHorizonSource(), this.getCoordinateSystem(), seismicUnit);
    }
    
    /**
     * selectedSample is cast to Float and unboxed, so it must hold a non-null Float here and in
     * getSliceFor and getIndex.
     */
    public DataVolume getCurrentSlice() {
        return this.getSliceAtDepth(((Float) this.selectedSample.getValue()).floatValue());
    }
    
    public DataVolume getSliceFor(final HorizonAttribute seismicKind) {
        return this.evaluateAt(seismicKind, ((Float) this.selectedSample.getValue()).floatValue());
    }
    
    public DataVolume computeSlice(final HorizonAttribute seismicKind, final float n, final InterpolationMethod interpolation) {
        return this.sliceAt(this.toModel(seismicKind), n, interpolation);
    }
    
    /**
     * Three cases, in order. A ModelHorizonType, while the current product is an
     * AbstractVolumeProduct, is evaluated directly by the builder. A ModelEntry returns its stored
     * slice whatever n is. Anything else is interpolated from toModel at n.
     */
    public DataVolume getSliceValue(final HorizonAttribute seismicKind, final float n) {
        if (seismicKind instanceof ModelHorizonType && this.productHolder.getValue() instanceof AbstractVolumeProduct) {
            final AttributeKind attribute = ((ModelHorizonType) seismicKind).getHorizon();
            return this.builder.valueOnHorizon(attribute, n, this.getInterpolation(seismicKind));
        }
        if (seismicKind instanceof ModelEntry) {
            return ((ModelEntry) seismicKind).getModel();
        }
        return this.computeSlice(seismicKind, n, this.getInterpolation(seismicKind));
    }
    
    /** The sample value the attribute is shown at: the selected sample, as the sample chart reads it. */
    public float getIndex(final HorizonAttribute seismicKind) {
        return ((Float) this.selectedSample.getValue()).floatValue();
    }

    /** getSliceValue, as the sample chart reads the attribute at a sample value. */
    public DataVolume getSampleFor(final HorizonAttribute seismicKind, final float n) {
        return this.getSliceValue(seismicKind, n);
    }

    public DataVolume evaluateAt(final HorizonAttribute seismicKind, final float n) {
        return this.computeSlice(seismicKind, n, this.getInterpolation(seismicKind));
    }
    
    /** The kind the horizon's samples run along (NONE while it has none), as the horizon computations read it. */
    public SeismicKind getKind() {
        // Horizons without a sample axis report SeismicKind.NONE, so callers need not check
        // hasSample first.
        return this.hasSample() ? this.getSampleType() : SeismicKind.NONE;
    }

    /** getSliceOf, as the horizon computations read the horizon in a unit at a sample value. */
    public DataVolume getVolume(final SeismicUnit seismicUnit, final float n) {
        return this.getSliceOf(seismicUnit, n);
    }

    /** The session, once its licence is checked not to have expired (SeismicViewerModel.checkLicenseNotExpired). */
    public SeismicViewerModel checkLicenseNotExpired() {
        return this.project.checkLicenseNotExpired();
    }

    /**
     * Uses the stored grid converted into the unit (cached and with edits overlaid).
     * getSurfaceSlice below instead slices a fresh conversion of the subclass source.
     */
    public DataVolume getSliceOf(final SeismicUnit seismicUnit, final float n) {
        return this.sliceAt(this.getSampleFor(seismicUnit), n, this.getInterpolation(seismicUnit));
    }
    
    public DataVolume getSurfaceSlice(final SeismicUnit seismicUnit, final float n) {
        return this.sliceAt(this.createHorizonModel(seismicUnit), n, this.getInterpolation(seismicUnit));
    }
    
    /** The grid the horizon holds at sample value n (not interpolated); null where n is no sample of it. */
    public DataVolume volumeAt(final float n) {
        // Horizon.gridAt looks n up among the grid's samples. A missing grid gives null before
        // that lookup.
        final SparseGrid grid = this.getSample2();
        return grid == null ? null : Horizon.gridAt(grid, Float.valueOf(n));
    }
    
    /**
     * Interpolates with the method chosen for the current product type, not for a given attribute.
     */
    public DataVolume getSliceAtDepth(final float n) {
        return this.sliceAt(this.getCurrentModel(), n, this.getInterpolation(this.getProductType()));
    }
    
    /**
     * Builds a grid model for the attribute on the horizon's inline and crossline axes, with any
     * edit copy overlaid.
     */
    protected SampledVolume toSample(final AttributeKind attribute) {
        return this.wrapWithPreview(this.createGridModel(attribute, this.inlineSampling, this.crosslineSampling));
    }
    
    /**
     * cachedSample is read once into a local, so the null check and the wrapping see the same grid
     * even if an undo runs meanwhile.
     */
    protected SampledVolume wrapWithPreview(final SampledVolume sampledVolume) {
        final SparseGrid cachedSample = this.cachedSample;
        if (cachedSample == null) {
            return sampledVolume;
        }
        return new ConditionalGrid(this, sampledVolume, cachedSample, sampledVolume);
    }
    
    protected SampledVolume createGridModel(final AttributeKind attributeKind, final Series series, final Series series2) {
        return new HorizonSampleProvider(this, this.getSample(), series, series2, SentinelBase.INSTANCE, attributeKind);
    }
    
    /**
     * Hands a computed volume to the processing machinery in the horizon's coordinate system.
     * processHorizon calls it with true.
     */
    public final void applyModel(final SampledVolume sampledVolume, final boolean b) {
        this.startProcessing(sampledVolume, this.getCoordinateSystem(), b);
    }
    
    public abstract SampledVolume createHorizonSource();

    /** The horizon's volume as shown (edits included), that its sources and copies start from. */
    public SampledVolume getBaseVolume() {
        return this.getCurrentModel();
    }

    /** The survey the horizon's grid is laid on; none unless the grid is an inline/crossline one. */
    public GeoReference getAuxiliaryDataset() {
        return null;
    }

    /** The processor that makes a described copy of the horizon (its ghost). */
    public abstract DescribedHorizonProcessor getDescribedProcessor();
    
    @Override
    protected Surface computeNode(final SeismicUnit seismicUnit, final float n, final InterpolationMethod interpolation, final double n2, final Rectangle rectangle) {
        return this.computeSection(this.getSliceOf(seismicUnit, n), InterpolationMethod.getInterpolation2D(interpolation));
    }
    
    public abstract Surface computeSection(final DataVolume p0, final FunctionKind p1);
    
    /**
     * A null slice gives null. Otherwise the function kind builds the surface, which is then
     * mapped through the transform of its domain's geometry. The domain must be an InlineOption.
     */
    protected Surface computeSectionSafe(final DataVolume slice, final FunctionKind kind) {
        if (slice == null) {
            return null;
        }
        final Surface surface = kind.apply(slice);
        return ((InlineOption) surface.getDomain()).getGeometry().getTransform().transformResult(surface);
    }
    
    public Series getInlineSampling() {
        return this.inlineSampling;
    }
    
    /** The grid's x and y axes and its sample axis, as the session reader sets them from a saved header (the three axes
     * Horizon.describeAxes writes). */
    public void setXSpatial(final Series axis) {
        // These three setters store straight into the fields; setGeometry goes through setSample.
        setInlineSampling(axis);
    }

    public void setYSpatial(final Series axis) {
        setCrosslineSampling(axis);
    }

    public void setGeometry(final Series axis) {
        setSample(axis);
    }

    public void setInlineSampling(final Series inlineSampling) {
        this.inlineSampling = inlineSampling;
    }
    
    /**
     * Builds a LinearAxis from the provider and the three integers, and makes it the inline axis;
     * setCrosslineFromSource does the same for crosslines.
     */
    public void setInlineFromSource(final CurveProvider curveProvider, final int n, final int n2, final int n3) {
        this.setInlineSampling(new LinearAxis(curveProvider, n, n2, n3));
    }
    
    public Series getCrosslineSampling() {
        return this.crosslineSampling;
    }
    
    public void setCrosslineSampling(final Series crosslineSampling) {
        this.crosslineSampling = crosslineSampling;
    }
    
    public void setCrosslineFromSource(final CurveProvider curveProvider, final int n, final int n2, final int n3) {
        this.setCrosslineSampling(new LinearAxis(curveProvider, n, n2, n3));
    }
    
    @Override
    protected SampleRange horizonRange(final SeismicUnit seismicUnit) {
        // The value range of the stored grid, converted into the unit in the horizon's coordinate
        // system.
        return SampleRange.of(this.convertedRange(this.getSample2(), this.getCoordinateSystem(), seismicUnit));
    }
    
    @Override
    protected HorizonFilterChain createProcessingState(final SparseGrid sparseGrid, final SparseGrid sparseGrid2, final AxisSpec axisSpec, final ValueSource valueWrapper, final boolean b) {
        // The processing state also receives the current grid and the coordinate system, beside
        // the two grids and the axis passed in.
        return new HorizonFilterChain(sparseGrid, sparseGrid2, axisSpec, valueWrapper, this.getSample2(), this.getCoordinateSystem(), b);
    }
    
    @Override
    public void refreshAll() {
        // Adopts the result of a pending processing chain as the new grid before status becomes
        // OK, so anything that reacts to OK sees the new grid.
        this.getJoinedSamples().clear();
        final HorizonFilterChain horizonFilterChain = (HorizonFilterChain) this.processingState.getValue();
        if (horizonFilterChain != null) {
            this.setModel((SampledVolume) horizonFilterChain.resultProperty.getValue());
        }
        this.updateState();
        this.status.setValue(RunStatus.OK);
    }
    
    protected void updateState() {
        // A finished propagation clears its picked points before the processor is dropped, but
        // only if there are any.
        if (this.getProcessor() == HorizonOperation.PROPAGATE && !this.getPropagator().getPickedPoints().isEmpty()) {
            this.getPropagator().pickedPoints.setValue((Object) null);
        }
        this.clearProcessor();
    }
    
    public InterpolateHorizonProcessor getPicker() {
        return this.picker;
    }
    
    /** The propagation whose progress the 3-D view follows (getPropagator). */
    public HorizonPropagator getProgress() {
        return getPropagator();
    }

    /**
     * A value that is true while status equals RunStatus.OK.
     */
    public ValueWrapper getState() {
        return status.equalTo(RunStatus.OK);
    }

    public RegularHorizonRegridder getRegridder() {
        return this.regridder;
    }
    
    public GradientFilterProcessor getSelection() {
        return this.horizonSelection;
    }
    
    /**
     * The attribute must resolve to a volume through toModel; the pair holds the minimum and
     * maximum of that volume's bounds.
     */
    public Range2 getPixelSize(final HorizonAttribute seismicKind) {
        final SampleRange range = SampleRange.of(this.toModel(seismicKind).getBounds());
        return new Range2(Double.valueOf(range.getMin()), Double.valueOf(range.getMax()));
    }
    
    /**
     * Composes the horizon's coordinate system with the reference's transform. toModel uses it to
     * remap slices from another geometry.
     */
    protected AxisSpec getCoordinatesFor(final GeoReference geoReference) {
        return this.getCoordinateSystem().compose(geoReference.getTransform());
    }
    
    @Override
    protected void clearHorizon(final Shape shape, final float n, final boolean inside) {
        if (this.isEditable()) {
            final SparseGrid editGrid = this.getOrCreateSample();
            if (this.clearGrid(editGrid, shape, this.getCoordinateSystem().getInverse(), n, inside)) {
                this.setModified(true);
                // The first effective edit installs the edit copy and fully refreshes
                // sampleUpdater. Later edits only fire a state change on the copy that is already
                // installed. updatePolygon and applyAlong follow the same rule.
                if (this.cachedSample == null) {
                    this.cachedSample = editGrid;
                    this.sampleUpdater.refresh();
                }
                else {
                    this.sampleUpdater.fireStateChanged();
                }
            }
            return;
        }
        final SampledVolume currentModel = this.getCurrentModel();
        final SampledVolume clippedModel = this.clipModel(currentModel, this.getCoordinateSystem().getInverse().transformShape(shape), n, inside);
        // clipModel returns its argument unchanged when nothing was cleared, so the identity test
        // avoids a needless setModel and modified flag.
        if (clippedModel != currentModel) {
            this.setModel(clippedModel);
        }
    }
    
    /**
     * Reuses the edit copy or builds a new one from the stored grid, but never stores it. The
     * caller installs it only when an edit changed something, so an edit with no effect leaves no
     * edit copy.
     */
    private SparseGrid getOrCreateSample() {
        SparseGrid sample = this.cachedSample;
        if (sample == null) {
            sample = this.getSample2().withRange(SharedSingleton.INSTANCE, new NanMaskFunction(this));
        }
        return sample;
    }
    
    private SampledVolume clipModel(final SampledVolume sampledVolume, final Shape shape, final float n, final boolean inside) {
        // A volume without a sample domain has one slice (index 0), which is clipped whatever n
        // is.
        if (sampledVolume.getDomain() == SeismicKind.NONE) {
            final DataVolume slice = sampledVolume.getSlice(0);
            final DataVolume clippedSlice = this.clipSlice(slice, shape, inside);
            if (clippedSlice == slice) {
                return sampledVolume;
            }
            return new ArraySeries(sampledVolume, new DataVolume[] { clippedSlice });
        }
        else {
            // A NaN n, or an n that is not exactly a sample value, leaves the volume as it is.
            // Example: on an axis 100, 110, 120, n = 115 matches no entry, so nothing is cleared.
            if (Float.isNaN(n)) {
                return sampledVolume;
            }
            final int index = sampledVolume.getSampleAxis().indexOf(n);
            if (sampledVolume.getSampleAxis().valueAt(index) != n) {
                return sampledVolume;
            }
            final DataVolume slice = sampledVolume.getSlice(index);
            final DataVolume clippedSlice = this.clipSlice(slice, shape, inside);
            if (clippedSlice == slice) {
                return sampledVolume;
            }
            // The new volume shares every slice except the clipped one.
            final DataVolume[] array = new DataVolume[sampledVolume.getSampleAxis().size()];
            for (int i = 0; i < array.length; ++i) {
                array[i] = ((i == index) ? clippedSlice : sampledVolume.getSlice(i));
            }
            return new ArraySeries(sampledVolume, array);
        }
    }
    
    private DataVolume clipSlice(final DataVolume dataVolume, final Shape shape, final boolean inside) {
        // Volumes that give no float array are left as they are.
        final float[][] values = dataVolume.toFloatArray();
        if (values == null) {
            return dataVolume;
        }
        int minX;
        int maxX;
        int minY;
        int maxY;
        // For clearing inside, only the index ranges covered by the shape's bounding box need
        // testing. For clearing outside, every cell may qualify.
        if (inside) {
            final Rectangle2D boundingBox = shape.getBounds2D();
            minX = dataVolume.getXAxis().indexOf(boundingBox.getMinX());
            maxX = dataVolume.getXAxis().indexOf(boundingBox.getMaxX());
            minY = dataVolume.getYAxis().indexOf(boundingBox.getMinY());
            maxY = dataVolume.getYAxis().indexOf(boundingBox.getMaxY());
        }
        else {
            minX = 0;
            maxX = dataVolume.getXAxis().size() - 1;
            minY = 0;
            maxY = dataVolume.getYAxis().size() - 1;
        }
        boolean changed = false;
        for (int i = minX; i <= maxX; ++i) {
            final float[] array = values[i];
            // Null rows and NaN cells are skipped, so changed becomes true only when a real value
            // was cleared.
            if (array != null) {
                for (int j = minY; j <= maxY; ++j) {
                    if (!Float.isNaN(array[j])) {
                        // Clears points inside the shape when inside is set, otherwise points outside it.
                        if (inside ^ !shape.contains(new Point2D.Double(dataVolume.getXAxis().positionAt(i), dataVolume.getYAxis().positionAt(j)))) {
                            array[j] = Float.NaN;
                            changed = true;
                        }
                    }
                }
            }
        }
        // A new sample is built only when something changed, so returning the same instance tells
        // clipModel that nothing was cleared.
        if (changed) {
            return ArraySample2D.create(dataVolume.getXAxis(), dataVolume.getYAxis(), dataVolume.getRange(), values);
        }
        return dataVolume;
    }
    
    /**
     * Runs a PropagationTask on the horizon's executor; startTask reaches it from outside.
     */
    private void executeTask() {
        this.getExecutor().execute(new PropagationTask(this));
    }
    
    @Override
    public void processHorizon(final HorizonFunctionProcessor processor) {
        // Evaluates the processor's interpolator at every cell of the current model, in world
        // coordinates, and applies the result as a new volume. The processor stays set while this
        // runs. It is cleared on interruption or on a RuntimeException, which is rethrown.
        final ValueInterpolator interpolator = processor.createResult();
        final SampledVolume currentModel = this.getCurrentModel();
        final Series sampleAxis = currentModel.getSampleAxis();
        final Series inlineAxis = currentModel.getInlineAxis();
        final Series crosslineAxis = currentModel.getCrosslineAxis();
        final int sampleCount = sampleAxis.size();
        final int inlineCount = inlineAxis.size();
        final int crosslineCount = crosslineAxis.size();
        final float[][][] array = new float[sampleCount][][];
        this.setProcessor((HorizonProcessor) processor);
        try {
            for (int i = 0; i < sampleCount; ++i) {
                final float sampleValue = sampleAxis.floatAt(i);
                final float[][] slice = new float[inlineCount][crosslineCount];
                for (int j = 0; j < inlineCount; ++j) {
                    final double inline = inlineAxis.positionAt(j);
                    for (int k = 0; k < crosslineCount; ++k) {
                        final Point2D.Double point = this.getCoordinateSystem().transformPoint(inline, crosslineAxis.positionAt(k));
                        slice[j][k] = interpolator.interpolate(point.x, point.y, sampleValue, currentModel.valueAt(i, j, k));
                    }
                    // Interruption is checked after each inline row. On interruption the work so
                    // far is discarded and nothing is applied.
                    if (Thread.interrupted()) {
                        this.setProcessor((HorizonProcessor) null);
                        return;
                    }
                    // Integer progress in percent. Example: sampleCount 2, inlineCount 10, i = 1,
                    // j = 5 gives 100·1/2 + 100·5/20 = 50 + 25 = 75.
                    processor.progress.setValue(100 * i / sampleCount + 100 * j / (sampleCount * inlineCount));
                }
                array[i] = slice;
            }
        }
        catch (RuntimeException ex) {
            this.setProcessor((HorizonProcessor) null);
            throw ex;
        }
        // The new volume is built on the stored grid with the computed values and applied with the
        // flag set to true.
        this.applyModel(new ArrayVolume(this.getSample2(), array), true);
    }
    
    private void syncCache() {
        // A visible horizon without a grid first takes it back from the soft cache. If the cache
        // was empty or collected and the horizon has a file, a load is started.
        if (this.isVisible() && this.dataHolder.isEmpty()) {
            final SoftReference cache = this.softCache;
            if (cache != null) {
                this.dataHolder.setValue(cache.get());
            }
            if (this.dataHolder.isEmpty() && this.getFile() != null) {
                this.startLoad();
            }
            return;
        }
        // A hidden, unmodified horizon drops its strong reference, leaving only the soft cache. A
        // modified one keeps its grid so its edits stay in memory.
        if (!this.isVisible() && !this.isModified()) {
            this.dataHolder.setValue((Object) null);
        }
    }
    
    public FutureTask startLoad() {
        // An empty SparseGrid on the current axes is put in place first. awaitSample on the event
        // thread then returns a grid of the right shape while the load runs. Status becomes BUSY
        // before the task is submitted.
        this.dataHolder.setValue(new SparseGrid(this.getSample(), this.inlineSampling, this.crosslineSampling, this.getHorizonType()));
        this.loadTask = new HorizonLoadTask(this, this.loadCallable);
        this.statusProperty().setValue(RunStatus.BUSY);
        this.getJoinedSamples().clear();
        this.getExecutor().execute(this.loadTask);
        return this.loadTask;
    }
    
    @Override
    public boolean isEditable() {
        // No edits are allowed during a load. After that, editing needs the grid in dataHolder or
        // still alive in the soft cache.
        if (this.loadTask != null) {
            return false;
        }
        final SoftReference cache = this.softCache;
        return this.dataHolder.getValue() != null || (cache != null && cache.get() != null);
    }
    
    protected SparseGrid getSample2() {
        // The order is: a running load, then dataHolder, then the soft cache. A fresh load is
        // started only when all three are empty.
        final FutureTask task = this.loadTask;
        if (task != null) {
            return this.awaitSample(task);
        }
        if (this.dataHolder.getValue() != null) {
            return (SparseGrid) this.dataHolder.getValue();
        }
        final SoftReference cache = this.softCache;
        if (cache != null && cache.get() != null) {
            return (SparseGrid) cache.get();
        }
        return this.awaitSample(this.startLoad());
    }
    
    private SparseGrid awaitSample(final FutureTask futureTask) {
        // The event thread never blocks here and gets whatever dataHolder holds, which during a
        // load is the empty placeholder.
        if (SwingUtilities.isEventDispatchThread()) {
            return (SparseGrid) this.dataHolder.getValue();
        }
        try {
            // Off the event thread the call waits for the load. Interruption is rethrown wrapped.
            // A failed load falls back to the current dataHolder value.
            return (SparseGrid) futureTask.get();
        }
        catch (InterruptedException ex) {
            throw new WrappedInterruptedException(ex);
        }
        catch (ExecutionException ex2) {
            return (SparseGrid) this.dataHolder.getValue();
        }
    }
    
    public List findIntersections(final LineSegment2 lineSegment) {
        // While the propagator runs, its processed sample, quad tree and axis are used, and any
        // one missing gives no hits. Otherwise the cached quad tree is peeked without forcing a
        // recompute, and none yet gives no hits.
        if (this.isPropagatorActive()) {
            final DataVolume dataVolume = (DataVolume) this.processedSample.getValue();
            final AdaptiveQuadTree adaptiveQuadTree = (AdaptiveQuadTree) this.processedDisplay.getValue();
            final AxisSpec axisSpec = (AxisSpec) this.processedAxis.getValue();
            if (dataVolume == null || adaptiveQuadTree == null || axisSpec == null) {
                return Collections.emptyList();
            }
            return this.findIntersectionsIn(lineSegment, adaptiveQuadTree, this.getCoordinateSystem().compose(axisSpec.getInverse()).compose(dataVolume.getTransform()));
        }
        else {
            final Option option = this.resultObservable.peekValue();
            if (!option.isSome() || option.some() == null) {
                return Collections.emptyList();
            }
            return this.findIntersectionsIn(lineSegment, (AdaptiveQuadTree) option.some(), ((DataVolume) this.inputObservable.getValue()).getTransform());
        }
    }
    
    private List findIntersectionsIn(final LineSegment2 lineSegment, final AdaptiveQuadTree adaptiveQuadTree, final Mapping mapping) {
        // The segment is mapped into the tree's space, and each hit is mapped back through the
        // inverse. An empty result is returned as it is, with no inversion.
        final List intersections = adaptiveQuadTree.collectCells(this.transformPoint(lineSegment, mapping));
        if (intersections.isEmpty()) {
            return intersections;
        }
        final Mapping inverse = mapping.invert();
        final List list = new ArrayList<>();
        for (final Point3D point : (List<Point3D>) intersections) {
            list.add(inverse.mapVector(point));
        }
        return list;
    }
    
    private LineSegment2 transformPoint(final LineSegment2 lineSegment, final Mapping mapping) {
        return new LineSegment2(mapping.mapVector(lineSegment.getStart()), mapping.mapVector(lineSegment.getEnd()));
    }
    
    public GeoReference getDisplayData() {
        return null;
    }
    
    public F getSectionSampler(final FunctionKind kind) {
        return new SampleResolveFunction(this, kind);
    }
    
    public void updatePolygon(final LineSegment2 lineSegment1, final LineSegment2 lineSegment2, final LineSegment2 lineSegment3, final LineSegment2 lineSegment4, final float n) {
        // While the propagator runs, the fill goes into its processed grid, and listeners are told
        // through stateProperty and processedGrid. A read-only horizon is left alone. Otherwise
        // the fill goes to the edit copy, following the same first-edit rule as clearHorizon.
        if (this.isPropagatorActive()) {
            final DataVolume dataVolume = (DataVolume) this.processedSample.getValue();
            final AdaptiveQuadTree adaptiveQuadTree = (AdaptiveQuadTree) this.processedDisplay.getValue();
            final AxisSpec mapping = this.getCoordinateSystem().compose(((AxisSpec) this.processedAxis.getValue()).getInverse()).compose(dataVolume.getTransform());
            if (this.fillPolygon(lineSegment1, lineSegment2, lineSegment3, lineSegment4, n, adaptiveQuadTree, (SparseGrid) this.processedGrid.getValue(), mapping)) {
                this.stateProperty.fireChanged();
                this.processedGrid.fireStateChanged();
            }
            return;
        }
        if (this.isReadOnly()) {
            return;
        }
        final Option option = this.resultObservable.peekValue();
        if (!option.isSome() || option.some() == null) {
            return;
        }
        final AdaptiveQuadTree adaptiveQuadTree2 = (AdaptiveQuadTree) option.some();
        final AxisSpec mapping2 = ((DataVolume) this.inputObservable.getValue()).getTransform();
        final SparseGrid editGrid = this.getOrCreateSample();
        if (this.fillPolygon(lineSegment1, lineSegment2, lineSegment3, lineSegment4, n, adaptiveQuadTree2, editGrid, mapping2)) {
            this.setModified(true);
            if (this.cachedSample == null) {
                this.cachedSample = editGrid;
                this.sampleUpdater.refresh();
            }
            else {
                this.sampleUpdater.fireStateChanged();
            }
        }
    }
    
    private boolean fillPolygon(final LineSegment2 lineSegment1, final LineSegment2 lineSegment2, final LineSegment2 lineSegment3, final LineSegment2 lineSegment4, final float n, final AdaptiveQuadTree adaptiveQuadTree, final SparseGrid sparseGrid, final Mapping mapping) {
        // A sample value n that is not in the grid gives false with nothing written.
        final GridField valueGrid = Horizon.gridAt(sparseGrid, n);
        if (valueGrid == null) {
            return false;
        }
        final LineSegment2 transformPoint = this.transformPoint(lineSegment1, mapping);
        final LineSegment2 transformPoint2 = this.transformPoint(lineSegment2, mapping);
        final LineSegment2 transformPoint3 = this.transformPoint(lineSegment3, mapping);
        final LineSegment2 transformPoint4 = this.transformPoint(lineSegment4, mapping);
        // Each of the four planes passes through the ends of one segment and the far end of a
        // neighbour. It is oriented by a fourth point so that the quad tree walk is clipped to the
        // region between the segments.
        final LevelClipper buildPlane = this.buildPlane(transformPoint2.getStart(), transformPoint2.getEnd(), transformPoint.getEnd(), transformPoint4.getEnd());
        final LevelClipper buildPlane2 = this.buildPlane(transformPoint3.getStart(), transformPoint3.getEnd(), transformPoint2.getEnd(), transformPoint.getEnd());
        final LevelClipper buildPlane3 = this.buildPlane(transformPoint4.getStart(), transformPoint4.getEnd(), transformPoint3.getEnd(), transformPoint2.getEnd());
        final LevelClipper buildPlane4 = this.buildPlane(transformPoint4.getStart(), transformPoint4.getEnd(), transformPoint.getEnd(), transformPoint3.getEnd());
        // A one-element array lets SampleWriteCallback report back whether it wrote anything.
        final boolean[] filled = { false };
        adaptiveQuadTree.traceContours(new SampleWriteCallback(this, valueGrid, filled), new LevelClipper[] { buildPlane, buildPlane2, buildPlane3, buildPlane4 });
        return filled[0];
    }
    
    // Plane through the first three points, with its normal flipped so that the fourth point lies behind it.
    private LevelClipper buildPlane(final Point3D origin, final Point3D second, final Point3D third, final Point3D reference) {
        final Vector3 normal = origin.subtract(second).cross(origin.subtract(third)).normalize();
        // If the reference lies on the side the normal points to, the normal is negated. Example:
        // origin (0,0,0), second (1,0,0), third (0,1,0) give the normal (0,0,1). With reference
        // (0,0,5), 0 < 5, so the plane uses (0,0,−1).
        if (normal.dot(origin) < normal.dot(reference)) {
            return new LevelClipper(normal.scale(-1.0), origin);
        }
        return new LevelClipper(normal, origin);
    }
    
    @Override
    public List getSelections() {
        // GapFiller visits every cell of the stored grid and adds to the list. It gets the last
        // index of each axis so it can tell edge cells.
        final ArrayList list = new ArrayList<>(1000);
        final SparseGrid sample = this.getSample2();
        final Series inlineAxis = sample.getRowAxis();
        final Series crosslineAxis = sample.getColumnAxis();
        final Series sampleAxis = sample.getLayerAxis();
        final SeismicUnit seismicUnit = (SeismicUnit) sample.getUnit();
        final int lastInline = inlineAxis.size() - 1;
        final int lastCrossline = crosslineAxis.size() - 1;
        final int lastSample = sampleAxis.size() - 1;
        final AxisSpec coordinateSystem = this.getCoordinateSystem();
        sample.forEachCell(new GapFiller(this, inlineAxis, crosslineAxis, sampleAxis, list, seismicUnit, coordinateSystem, sample, lastSample, lastInline, lastCrossline));
        return list;
    }
    
    protected abstract HorizonSample computeSamplePoint(final double p0, final double p1, final SeismicUnit p2, final float p3, final float p4, final Mapping p5);
    
    @Override
    public void applyChanges(final Map map) {
        final SparseGrid sample = this.getSample2();
        // processorFlag decides whether existing values are overwritten or only NaN cells are
        // filled. Example: an old 12.0 with a new 15.0 is kept while the flag is false, but an old
        // NaN is replaced.
        final boolean overwrite = (Boolean) this.processorFlag.getValue();
        boolean changed = false;
        for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            final GridHorizonKey index = this.getIndexFor((SeismicSource) entry.getKey());
            // Keys with no grid cell, and values equal to the stored one, are skipped.
            if (index == null) {
                continue;
            }
            final int sampleIndex = index.sampleIndex;
            final int inlineIndex = index.inlineIndex;
            final int crosslineIndex = index.crosslineIndex;
            final double newValue = (Double) entry.getValue();
            final double oldValue = sample.valueAt(sampleIndex, inlineIndex, crosslineIndex);
            if (oldValue == newValue) {
                continue;
            }
            if (overwrite || Double.isNaN(oldValue)) {
                sample.setValue(sampleIndex, inlineIndex, crosslineIndex, newValue);
                changed = true;
            }
        }
        // These writes go straight into the stored grid, not the edit copy. unitsProperty fires
        // and resultObservable is recomputed, but only when a cell changed.
        if (changed) {
            this.setModified(true);
            this.unitsProperty.fireChanged();
            this.resultObservable.refresh();
        }
    }
    
    public abstract GridHorizonKey getIndexFor(final SeismicSource p0);
    
    @Override
    public Collection getPathPoints(final Renderable2D from, final Renderable2D to, final float n) {
        // Without a sample axis, layer 0 is used. A sample value that findIndex cannot place
        // (negative) gives an empty set.
        final int sampleIndex = this.hasSample() ? this.getSample().findIndex(n) : 0;
        if (sampleIndex < 0) {
            return Collections.emptySet();
        }
        // Both endpoints are mapped into fractional grid-index space (x along inlines, y along
        // crosslines). The cells beside each whole grid line the segment crosses are collected.
        final AxisSpec gridTransform = this.getCoordinateSystem().getInverse().compose(TransformFactory2.createTransform(this.getInlineSampling(), this.getCrosslineSampling()));
        final Point2D start = gridTransform.transform(from.getSurface().toPoint2D());
        final Point2D end = gridTransform.transform(to.getSurface().toPoint2D());
        final double x = start.getX();
        final double x1 = end.getX();
        final double y = start.getY();
        final double y1 = end.getY();
        final int inlineCount = this.getInlineSampling().size();
        final int crosslineCount = this.getCrosslineSampling().size();
        final HashSet set = new HashSet<>();
        // The floor test skips the pass when both ends lie in the same inline cell, which also
        // avoids dividing by zero when x equals x1. Example: x = 2.3, x1 = 5.7 visits j = 3, 4 and
        // 5, limited to inlineCount − 1.
        if (Math.floor(x) != Math.floor(x1)) {
            final double slope = (y1 - y) / (x1 - x);
            final double offset = y - slope * x;
            for (int max = Math.max(0, (int) Math.floor(Math.min(x, x1)) + 1), min = Math.min(inlineCount - 1, (int) Math.ceil(Math.max(x, x1)) - 1), j = max; j <= min; ++j) {
                final float crossing = (float) (slope * j + offset);
                this.addPixelsX(j, (int) Math.floor(crossing), sampleIndex, inlineCount, crosslineCount, set);
                this.addPixelsX(j, (int) Math.ceil(crossing), sampleIndex, inlineCount, crosslineCount, set);
            }
        }
        // This is the same pass along crosslines: for each whole crossline index crossed, the
        // inline position is found on the segment.
        if (Math.floor(y) != Math.floor(y1)) {
            final double slope = (x1 - x) / (y1 - y);
            final double offset = x - slope * y;
            for (int max = Math.max(0, (int) Math.floor(Math.min(y, y1)) + 1), min = Math.min(crosslineCount - 1, (int) Math.ceil(Math.max(y, y1)) - 1), k = max; k <= min; ++k) {
                final float crossing = (float) (slope * k + offset);
                this.addPixelsY((int) Math.floor(crossing), k, sampleIndex, inlineCount, crosslineCount, set);
                this.addPixelsY((int) Math.ceil(crossing), k, sampleIndex, inlineCount, crosslineCount, set);
            }
        }
        return set;
    }
    
    private void addPixelsX(final int n, final int n2, final int n3, final int n4, final int n5, final Set set) {
        // A crossline outside the grid adds nothing. Otherwise the inline rows n − 1 through n +
        // 1, limited to the grid, are added, and the set drops repeats.
        if (n2 < 0 || n2 >= n5) {
            return;
        }
        for (int max = Math.max(0, n - 1), i = max; i <= Math.min(n4 - 1, n + 1); ++i) {
            set.add(this.getIndexAt(i, n2, n3));
        }
    }
    
    private void addPixelsY(final int n, final int n2, final int n3, final int n4, final int n5, final Set set) {
        // This is the mirror of addPixelsX: an out-of-range inline is skipped, and crosslines n2 −
        // 1 through n2 + 1 are added.
        if (n < 0 || n >= n4) {
            return;
        }
        for (int max = Math.max(0, n2 - 1), i = max; i <= Math.min(n5 - 1, n2 + 1); ++i) {
            set.add(this.getIndexAt(n, i, n3));
        }
    }
    
    protected abstract GridHorizonKey getIndexAt(final int p0, final int p1, final int p2);
    
    @Override
    public void applyAlong(final PolylinePath selection, final float n) {
        // Picks are visited in collection order. Once a triggering pick is found, it and every
        // later pick are set to 0, and picks before it are left alone. The trigger is a positive
        // value in the edit copy when editable, otherwise any non-NaN value in the stored grid.
        // Example: editable values NaN, 3, −1 give NaN, 0, 0.
        final Collection picks = this.getSamplesAlong(selection, n);
        if (picks.isEmpty()) {
            return;
        }
        if (this.isEditable()) {
            final SparseGrid sparseGrid = this.getOrCreateSample();
            boolean b = false;
            for (final SeismicSource key : (Collection<SeismicSource>) picks) {
                final GridHorizonKey gridHorizonKey = (GridHorizonKey) key;
                if (b) {
                    sparseGrid.setValue(gridHorizonKey.sampleIndex, gridHorizonKey.inlineIndex, gridHorizonKey.crosslineIndex, 0.0f);
                }
                else if (sparseGrid.valueAt(gridHorizonKey.sampleIndex, gridHorizonKey.inlineIndex, gridHorizonKey.crosslineIndex) > 0.0f) {
                    sparseGrid.setValue(gridHorizonKey.sampleIndex, gridHorizonKey.inlineIndex, gridHorizonKey.crosslineIndex, 0.0f);
                    b = true;
                }
            }
            if (b) {
                this.setModified(true);
                if (this.cachedSample == null) {
                    this.cachedSample = sparseGrid;
                    this.sampleUpdater.refresh();
                }
                else {
                    this.sampleUpdater.fireStateChanged();
                }
            }
            return;
        }
        final SparseGrid sample = this.getSample2();
        boolean b2 = false;
        for (final SeismicSource key : (Collection<SeismicSource>) picks) {
            final GridHorizonKey gridHorizonKey2 = (GridHorizonKey) key;
            if (b2) {
                sample.setValue(gridHorizonKey2.sampleIndex, gridHorizonKey2.inlineIndex, gridHorizonKey2.crosslineIndex, 0.0f);
            }
            else if (!Float.isNaN(sample.valueAt(gridHorizonKey2.sampleIndex, gridHorizonKey2.inlineIndex, gridHorizonKey2.crosslineIndex))) {
                sample.setValue(gridHorizonKey2.sampleIndex, gridHorizonKey2.inlineIndex, gridHorizonKey2.crosslineIndex, 0.0f);
                b2 = true;
            }
        }
        // The non-editable path wrote into the stored grid, so it tells listeners as applyChanges
        // does.
        if (b2) {
            this.setModified(true);
            this.unitsProperty.fireChanged();
            this.resultObservable.refresh();
        }
    }
    
    @Override
    public boolean undoEdit() {
        // Undo moves the edit copy aside and refreshes, so views show the stored grid again. Only
        // one level is kept.
        if (!this.isEditable()) {
            return false;
        }
        if (this.cachedSample == null) {
            return false;
        }
        this.pendingSample = this.cachedSample;
        this.cachedSample = null;
        this.sampleUpdater.refresh();
        return true;
    }
    
    @Override
    public boolean redoEdit() {
        if (!this.isEditable()) {
            return false;
        }
        // Redo needs an undone copy and no newer edit copy. An edit made after undo installs a new
        // cachedSample, which blocks the redo.
        if (this.pendingSample == null || this.cachedSample != null) {
            return false;
        }
        this.cachedSample = this.pendingSample;
        this.pendingSample = null;
        this.sampleUpdater.refresh();
        return true;
    }
    
    @Override
    public SeismicSource getIndex(final SeismicSource key) {
        return this.getIndexFor(key);
    }
    
    @Override
    public HorizonSettingsProcessor getDisplaySettings() {
        return this.getSelection();
    }
    
    @Override
    public AbstractHorizonProcessor getSecondaryProcessor() {
        return this.getRegridder();
    }
    
    /**
     * These package-level static accessors expose private state to other classes of the package;
     * refresh runs syncCache.
     */
    static void refresh(final AbstractHorizonModel abstractHorizonModel) {
        abstractHorizonModel.syncCache();
    }
    
    static SparseGrid setPendingSample(final AbstractHorizonModel abstractHorizonModel, final SparseGrid pendingSample) {
        return abstractHorizonModel.pendingSample = pendingSample;
    }
    
    static SparseGrid getCurrentSample(final AbstractHorizonModel abstractHorizonModel) {
        return abstractHorizonModel.cachedSample;
    }
    
    static void startTask(final AbstractHorizonModel abstractHorizonModel) {
        abstractHorizonModel.executeTask();
    }
    
    static Map getPickCache(final AbstractHorizonModel abstractHorizonModel) {
        return abstractHorizonModel.pickCache;
    }
    
    static SparseGrid setCurrentSample(final AbstractHorizonModel abstractHorizonModel, final SparseGrid cachedSample) {
        return abstractHorizonModel.cachedSample = cachedSample;
    }
    
    static ObservableValue getTaskRef(final AbstractHorizonModel abstractHorizonModel) {
        return abstractHorizonModel.dataHolder;
    }
    
    static Series getInlineSamplingOf(final AbstractHorizonModel abstractHorizonModel) {
        return abstractHorizonModel.inlineSampling;
    }
    
    static Series getCrosslineSamplingOf(final AbstractHorizonModel abstractHorizonModel) {
        return abstractHorizonModel.crosslineSampling;
    }
    
    static FutureTask setLoadTask(final AbstractHorizonModel abstractHorizonModel, final FutureTask loadTask) {
        return abstractHorizonModel.loadTask = loadTask;
    }
    
    private static String[] LABELS = { decode(charsOf("")), decode(charsOf("")) };
    
    private static char[] charsOf(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5f;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 107;
                    break;
                }
                case 1: {
                    key = 67;
                    break;
                }
                case 2: {
                    key = 1;
                    break;
                }
                case 3: {
                    key = 8;
                    break;
                }
                default: {
                    key = 95;
                    break;
                }
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
