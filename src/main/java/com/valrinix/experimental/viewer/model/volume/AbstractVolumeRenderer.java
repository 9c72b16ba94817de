/*
 * Renders a volume product's derived data into sample views for many kinds of viewer, and samples
 * single traces or values at map points. render dispatches on the viewer's type. The slice,
 * raster, path and line routes each build a cache key and return any cached entry. On a miss they
 * either compute the view in the product's own volume unit, or render that unit recursively and
 * wrap the result in a converter to the requested unit. All entries share one cache, guarded by
 * synchronizing on it, and are wrapped in Option so that a null result is remembered too;
 * buildSeries turns per-trace headers into a sorted gather.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.ReferenceCache;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.sample.AbstractIndexedSamples;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.ObjectArraySample;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SectionView;
import com.valrinix.experimental.viewer.model.SampleModel;
import com.valrinix.experimental.viewer.model.SeismicLabelModel;
import com.valrinix.experimental.viewer.model.SeismicSectionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SeismicWellModel;
import com.valrinix.experimental.viewer.model.AbstractSeismicLayer;
import com.valrinix.experimental.viewer.model.AbstractViewModel;
import com.valrinix.experimental.viewer.model.SliceModel;
import com.valrinix.experimental.viewer.model.TraceListModel;
import com.valrinix.experimental.viewer.model.TraceSeries;
import com.valrinix.experimental.viewer.model.TraceViewModel;
import com.valrinix.romulus.SegyHeaderField2;

import fj.data.Option;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.event.ChangeListener;

public abstract class AbstractVolumeRenderer {
    /**
     * When set, buildSeries stops each of its loops after the first pass.
     */
    public static boolean testMode = false;
    /**
     * Holds every cached render result of this renderer, keyed by the key objects built below;
     * each lookup-and-fill runs while synchronized on it, so concurrent renders see one entry per
     * key.
     */
    private ReferenceCache cache = new ReferenceCache();

    /**
     * Listener created for this renderer and registered on the product's derived value in the
     * constructor.
     */
    private final ChangeListener productListener;
    protected final VolumeProduct product;
    /**
     * Viewer context, assigned only by render and only while still null, so it keeps the first
     * viewer's context.
     */
    protected SeismicViewerModel view;
    protected static final FunctionFactories defaultSpec =
        FunctionFactories.CONSTANT_I;
    /** The renderers name defaultSpec also factories and interpolation. */
    protected static final FunctionFactories factories = defaultSpec;
    protected static final FunctionFactories interpolation = defaultSpec;

    /**
     * Registers the cache listener on site.derived, so the renderer observes changes to the
     * product's derived value from construction on.
     */
    public AbstractVolumeRenderer(VolumeProduct site) {
        this.productListener = new CacheChangeListener(this);
        this.product = site;
        site.derived.addChangeListener(productListener);
    }

    public VolumeProduct getProduct() {
        return product;
    }

    public Object getDerivedValue() {
        return product.derived.getValue();
    }

    /** Callers name getDerivedValue also getCurrentVolume and getData. */
    protected Object getCurrentVolume() { return getDerivedValue(); }

    protected Object getData() { return getDerivedValue(); }

    protected Object getVolume() { return getDerivedValue(); }

    /**
     * Returns the product's hasSeismicDifference for the two units; getOverlayState treats a true
     * result as allowing a viewer unit that differs from the volume's unit.
     */
    protected final boolean isCompatible(SeismicUnit a, SeismicUnit b) {
        return product.hasSeismicDifference(a, b);
    }

    protected abstract SeismicUnit getDefaultType();

    /** The samples the viewer shows of the product (render), as the overlays over them name it. */
    public SampleView sampleFor(BaseViewer viewer) {
        return render(viewer);
    }

    /** The samples the viewer shows of the product (see render). */
    public SampleView lookup(BaseViewer viewer) {
        return render(viewer);
    }

    /**
     * Returns null when the product's derived value is empty. Otherwise the first matching
     * instanceof test picks the render method, so a viewer implementing several of these types
     * goes to the earliest one, and an unmatched viewer gets null.
     */
    public SampleView render(BaseViewer viewer) {
        if (view == null) {
            view = viewer.getContext();
        }
        if (product.derived.isEmpty()) {
            return null;
        }
        if (viewer instanceof TraceSeries) {
            return renderSlice((TraceSeries) viewer);
        }
        if (viewer instanceof TraceViewModel) {
            return renderVolumeObject((TraceViewModel) viewer);
        }
        if (viewer instanceof TraceListModel) {
            return renderGrid((TraceListModel) viewer);
        }
        if (viewer instanceof SampleModel) {
            return renderSurface((SampleModel) viewer);
        }
        if (viewer instanceof SeismicSectionModel) {
            return renderPoint((SeismicSectionModel) viewer);
        }
        if (viewer instanceof SliceModel) {
            return renderLine((SliceModel) viewer);
        }
        if (viewer instanceof SectionView) {
            return renderTrace((SectionView) viewer);
        }
        if (viewer instanceof SeismicWellModel) {
            return renderMarker((SeismicWellModel) viewer);
        }
        if (viewer instanceof SeismicLabelModel) {
            return renderLabel((SeismicLabelModel) viewer);
        }
        return null;
    }

    /**
     * Returns sample unchanged when its unit is the very same object as type (reference
     * comparison). Otherwise it returns the trace converted by the product's transform from the
     * sample's unit to type at (locX, locY); null input or no transform gives null.
     */
    public final Grid2D convertSample(Grid2D sample, SeismicUnit type,
        double locX, double locY) {
        if (sample == null)
            return null;
        if (sample.getUnit() == type) {
            return sample;
        }

        SeismicTransform transform =
            getConverter((SeismicUnit) sample.getUnit(), type);
        if (transform == null) {
            return null;
        }

        return transform.applyToTrace(locX, locY, sample);
    }

    public SeismicTransform getConverter(SeismicUnit from,
        SeismicUnit to) {
        return product.getSeismicDifference(from, to);
    }

    /** The product's own converter between the units, at map positions (getConverter under the name processors use). */
    protected SeismicTransform buildOverlayTransform(SeismicUnit from, SeismicUnit to) {
        return getConverter(from, to);
    }

    public boolean isAnimated() {
        return false;
    }

    public HeaderAccessor createOverlay(SeismicSource viewer) {
        return null;
    }

    /**
     * Reads the trace at the point, then converts locZ from the requested unit into the trace's
     * own unit, so the transform runs opposite to convertSample. It then evaluates the function
     * that spec builds from the trace at that depth; a missing trace or transform yields NaN.
     */
    public float sampleValue(double locX, double locY, SeismicUnit type,
        float locZ, SeismicKind name, float level,
        FunctionFactories spec) {
        Grid2D sample = sampleAt(locX, locY, name, level, spec);
        if (sample == null) {
            return Float.NaN;
        }
        if (sample.getUnit() != type) {
            SeismicTransform transform = getConverter(type,
                (SeismicUnit) sample.getUnit());
            if (transform == null) {
                return Float.NaN;
            }
            locZ = transform.applyAt(locX, locY, locZ);
        }
        return spec.toFunction(sample).value(locZ);
    }

    public abstract Grid2D sampleAt(double pointX, double pointY,
        SeismicKind mode, float level, FunctionFactories function);

    /**
     * Same as sampleAt, with the trace then brought into type by convertSample.
     */
    public Grid2D sampleAtLayer(double pointX, double pointY, SeismicUnit type,
        SeismicKind name, float level, FunctionFactories function) {
        return convertSample(sampleAt(pointX, pointY, name, level, function),
            type, pointX, pointY);
    }

    /**
     * Samples with no kind (SeismicKind.NONE) and a NaN level, then converts the trace to type.
     */
    public Grid2D sampleAtDefault(double pointX, double pointY,
        SeismicUnit type, FunctionFactories function) {
        return convertSample(sampleAt(pointX, pointY, SeismicKind.NONE,
            Float.NaN, function),
            type, pointX, pointY);
    }

    /** sampleAtDefault, as the volume samplers read the trace at a point in a unit. */
    public Grid2D gridAt(double pointX, double pointY, SeismicUnit type, FunctionFactories function) {
        return sampleAtDefault(pointX, pointY, type, function);
    }

    /**
     * Fixes the function factory to defaultSpec.
     */
    protected Grid2D sampleWithDefaults(double pointX, double pointY,
        SeismicUnit type, SeismicKind name, float level) {
        return sampleAtLayer(pointX, pointY, type, name, level, defaultSpec);
    }

    /**
     * Projects the screen position to map coordinates through the reference's projection before
     * sampling.
     */
    protected Grid2D sampleAtScreen(float screenX, float screenY,
        SeismicUnit type, SeismicKind mode, float level, GeoReference view) {
        Point2D.Double point = view.getProjection().project((double) screenX, (double) screenY);
        return sampleWithDefaults(point.x, point.y, type, mode, level);
    }

    /**
     * Job that walks the reference's y axis from startIndex; renderTile wraps it over the given
     * series.
     */
    public NullableRealFunction createTileJob(float startIndex,
        SeismicUnit type, SeismicKind mode, float level, GeoReference space) {
        return new Volume4DStartSequence(this, space.yAxis,
            startIndex, type, mode, level, space);
    }

    public SampleView renderTile(float startIndex, SeismicUnit type,
        SeismicKind mode, float level, GeoReference space,
        Series block) {
        NullableRealFunction job = createTileJob(startIndex, type, mode, level,
            space);
        return wrapJob(job, block);
    }

    /**
     * Renders a slice at the viewer's offset and level along the axis from getTileSpec; the
     * sampling kind comes from the product, not the viewer.
     */
    public final SampleView renderSlice(TraceSeries viewer) {
        LinearAxis axis = getTileSpec(viewer);
        float offset = viewer.getOffset();
        SeismicUnit unit = viewer.getCurrentMode();
        SeismicKind mode = product.getSeismicMode();
        float level = viewer.getLevel(mode);
        return renderCached(viewer.getReference(),
            offset, unit, mode, level, axis);
    }

    /**
     * Example: the volume is in unit A and the viewer asks for B. The B key misses, so the call
     * recurses with A, which renders and caches the A tile. It then caches and returns a
     * CachedSampleRow converting that tile to B, and a later B request returns the cached entry.
     */
    private SampleView renderCached(GeoReference reference, float offset,
        SeismicUnit unit, SeismicKind mode, float level, LinearAxis axis) {
        synchronized (cache) {
            VolumeSliceKey key = new VolumeSliceKey(this, reference, offset, unit, level, null);
            // A non-null Option means the key was filled before, even with a null result;
            // orSome(null) turns an empty Option back into null.
            Option cached = (Option) cache.get(key);
            if (cached != null) {
                return (SampleView) cached.orSome((SampleView) null);
            }
            SeismicUnit type = product.getVolumeType();
            if (!unit.equals(type)) {
                SampleView sample = renderCached(reference,
                    offset, type, mode, level, axis);
                // Only keys for converted units are added to the product's listeners.
                product.listeners.add(key);
                return cacheResult(key, convertCached(sample, reference,
                    offset, type, unit));
            } else {
                return cacheResult(key, renderTile(offset, unit,
                    mode, level, reference, axis));
            }
        }
    }

    /**
     * Wraps the volume-unit view in a CachedSampleRow using the converter restricted to the
     * reference's projection; a null view or no converter gives null.
     */
    private SampleView convertCached(SampleView sample, GeoReference reference,
        float offset, SeismicUnit from, SeismicUnit to) {
        if (sample == null) {
            return null;
        }
        SeismicTransform transform = getSampleConverter(reference, from, to);
        if (transform == null) {
            return null;
        }
        return new CachedSampleRow(this, sample.getAxis(),
            sample, transform, offset);
    }

    /** Callers name getTileSpec also createAxis: the axis along a view's positions. */
    protected LinearAxis createAxis(BaseViewer origin) {
        return getTileSpec(origin);
    }

    /**
     * Axis over the viewer's primary domain, spanning its primary data range.
     */
    protected LinearAxis getTileSpec(BaseViewer origin) {
        CurveProvider axis = origin.getPrimaryDomain();
        Range2 range = origin.getPrimaryData();
        return createBlockSpec(axis, range);
    }

    /**
     * Start is truncated to an int and the count is rounded up, with step 1; a range starting at
     * 3.7 of length 10.2 gives start 3 and 11 positions.
     */
    protected LinearAxis createBlockSpec(CurveProvider axis, Range2 range) {
        return new LinearAxis(axis, (int) range.getStart(),
            (int) Math.ceil(range.getLength()), 1);
    }

    /**
     * Job that walks the reference's x axis at the given index; createRaster wraps it.
     */
    private NullableRealFunction createJob(float index,
        SeismicUnit type, SeismicKind mode, float level, GeoReference space) {
        return new Volume4DSecondarySequence(this, space.xAxis,
            index, type, mode, level, space);
    }

    protected SampleView createRaster(float index,
        SeismicUnit type, SeismicKind mode, float level,
        GeoReference space, Series block) {
        NullableRealFunction job = createJob(index, type, mode, level, space);
        return wrapJob(job, block);
    }

    /**
     * Takes the same inputs as renderSlice, but caches under VolumeSampleKey, builds the view as a
     * raster through createRaster, and wraps converted results in ScaledDataSource.
     */
    public final SampleView renderVolumeObject(TraceViewModel viewer) {
        LinearAxis axis = getTileSpec(viewer);
        float offset = viewer.getOffset();
        SeismicUnit unit = viewer.getCurrentMode();
        SeismicKind mode = product.getSeismicMode();
        float level = viewer.getLevel(mode);
        return renderWithCache(viewer.getReference(),
            offset, unit, mode, level, axis);
    }

    private SampleView renderWithCache(GeoReference reference, float offset,
        SeismicUnit unit, SeismicKind mode, float level, LinearAxis axis) {
        synchronized (cache) {
            VolumeSampleKey key = new VolumeSampleKey(this, reference, offset, unit, level, null);
            Option cached = (Option) cache.get(key);
            if (cached != null) {
                return (SampleView) cached.orSome((SampleView) null);
            }
            SeismicUnit type = product.getVolumeType();
            if (!unit.equals(type)) {
                SampleView sample = renderWithCache(reference,
                    offset, type, mode, level, axis);
                product.listeners.add(key);
                cacheResult(key, convertWithCache(sample, reference,
                    offset, type, unit));
            }
            return cacheResult(key, createRaster(offset, unit,
                mode, level, reference, axis));
        }
    }

    /**
     * Wraps the volume-unit view in a ScaledDataSource with the projection-restricted converter,
     * passing the offset as its factor.
     */
    private SampleView convertWithCache(SampleView sample, GeoReference reference,
        float offset, SeismicUnit from, SeismicUnit to) {
        if (sample == null) {
            return null;
        }
        SeismicTransform transform = getSampleConverter(reference, from, to);
        if (transform == null) {
            return null;
        }
        return new ScaledDataSource(this, sample.getAxis(),
            sample, transform, offset);
    }

    /**
     * Takes the product converter and narrows it to the reference's projection by restrictTo; null
     * when the product has no converter for the pair.
     */
    protected SeismicTransform getSampleConverter(GeoReference reference,
        SeismicUnit from, SeismicUnit to) {
        SeismicTransform transform = getConverter(from, to);
        if (transform == null) {
            return null;
        }
        return transform.restrictTo(reference.getProjection());
    }

    /**
     * Stores the cacheable form, wrapped in Option so null is remembered, but returns the caller's
     * original view; a null view caches an empty Option.
     */
    private SampleView cacheResult(CacheKey k, SampleView v) {
        SampleView adapted = ensureCacheable(v);
        cache.put(k, Option.fromNull(adapted));
        return v;
    }

    /**
     * Indexed views are stored as they are; any other view is mapped trace by trace through
     * TraceCopyFunction into a new IndexedSeries.
     */
    private SampleView ensureCacheable(SampleView samples) {
        if (samples == null) {
            return null;
        }
        if (samples instanceof IndexedSeries) {
            return samples;
        }
        if (samples instanceof AbstractIndexedSamples) {
            return samples;
        }
        return IndexedSeries.create(samples.map(new TraceCopyFunction(this)));
    }

    /**
     * Wraps the volume-unit path view in a PathSampleRow with the product's converter, not
     * restricted to a projection; null when either is missing.
     */
    private SampleView convertGrid(SampleView sample, PolylinePath path,
        SeismicUnit from, SeismicUnit to) {
        if (sample == null) {
            return null;
        }
        SeismicTransform transform = getConverter(from, to);
        if (transform == null) {
            return null;
        }
        return new PathSampleRow(this, sample.getAxis(),
            sample, path, transform);
    }

    /** The samples of the product along a path view's path (renderGrid); the 4-D renderer samples its volume at the view's time. */
    public SampleView sampleSection(TraceListModel view) {
        return renderGrid(view);
    }

    /**
     * Returns null for a viewer with no path; otherwise the path, the viewer's unit and its level
     * form the key.
     */
    public final SampleView renderGrid(TraceListModel viewer) {
        PolylinePath path = viewer.getPath();
        if (path == null) {
            return null;
        }

        SeismicUnit type = viewer.getCurrentMode();
        float level = viewer.getLevel(product.getSeismicMode());

        SampleKey key = new SampleKey(this, path, type, level, null);
        return renderGridCached(key);
    }

    /**
     * Follows the same miss, recurse and convert pattern as renderCached: a key whose unit is not
     * the volume's is rendered in the volume's unit under its own key, then converted. The level
     * given to a SampleKey is read back as key.offset.
     */
    private SampleView renderGridCached(SampleKey key) {
        synchronized (cache) {
            Option cached = (Option) cache.get(key);
            if (cached != null) {
                return (SampleView) cached.orSome((SampleView) null);
            }

            SeismicUnit type = product.getVolumeType();
            if (!key.sampleType.equals(type)) {
                // render typed and convert
                SampleKey converted = new SampleKey(this, key.path,
                    type, key.offset, null);
                SampleView sample = renderGridCached(converted);
                product.listeners.add(key);
                return cacheResult(key, convertGrid(sample, key.path,
                    type, key.sampleType));
            }

            return cacheResult(key, computeGrid(key));
        }
    }

    /**
     * Samples the path with getSampler and wraps a Volume2DPathSequence over the path's target
     * space, using the product's current kind.
     */
    private SampleView computeGrid(SampleKey key) {
        Axis2 s = getSampler(key.path);
        NullableRealFunction job = createSliceJob(key.path, key.sampleType,
            product.getSeismicMode(), key.offset);
        return wrapJob(job, s);
    }

    /**
     * Positions along the path from path.sample with the fixed argument 12.5; the method is public
     * and can be overridden.
     */
    public Axis2 getSampler(PolylinePath path) {
        return path.sample(12.5);
    }

    private NullableRealFunction createSliceJob(PolylinePath path,
        SeismicUnit type, SeismicKind mode, float level) {
        return new Volume2DPathSequence(this, path.getTargetSpace(), path,
            type, mode, level);
    }

    /**
     * Returns null when the viewer has no line; otherwise the line, unit and level form a
     * GatherKey.
     */
    public final SampleView renderSurface(SampleModel viewer) {
        SeismicLine source = viewer.getLine();
        if (source == null) {
            return null;
        }

        SeismicUnit type = viewer.getCurrentMode();
        float level = viewer.getLevel(product.getSeismicMode());

        GatherKey key = new GatherKey(this, source, type, level, null);
        return renderSurfaceCached(key);
    }

    /**
     * Gather counterpart of renderGridCached: GatherKey keeps the unit in traceHeader and the
     * level in threshold, and converted results are LineSampleRow views.
     */
    private SampleView renderSurfaceCached(GatherKey key) {
        synchronized (cache) {
            Option cached = (Option) cache.get(key);
            if (cached != null) {
                return (SampleView) cached.orSome((SampleView) null);
            }

            SeismicUnit type = product.getVolumeType();
            if (!key.traceHeader.equals(type)) {
                GatherKey converted = new GatherKey(this, key.sourceRef,
                    type, key.threshold, null);
                SampleView sample = renderSurfaceCached(converted);
                product.listeners.add(key);
                return cacheResult(key, convertSurface(sample, key.sourceRef,
                    type, key.traceHeader));
            }
            return cacheResult(key, computeSurface(key));
        }
    }

    private SampleView convertSurface(SampleView sample, SeismicLine line,
        SeismicUnit from, SeismicUnit to) {
        if (sample == null) {
            return null;
        }
        SeismicTransform transform = getConverter(from, to);
        if (transform == null) {
            return null;
        }
        return new LineSampleRow(this, sample.getAxis(),
            sample, line, transform);
    }

    /**
     * Builds a ProjectedSampleRow along the line's own sampler axis, passing the whole key and the
     * product's kind.
     */
    protected SampleView computeSurface(GatherKey key) {
        SeismicLine line = key.sourceRef;
        LinearAxis axis = line.getSampler();
        SeismicKind mode = product.getSeismicMode();
        return new ProjectedSampleRow(this, axis, line,
            key, mode);
    }

    /**
     * A null job gives null; otherwise the job is evaluated over block through a
     * WrappedSampleView.
     */
    protected SampleView wrapJob(NullableRealFunction job,
        Series block) {
        if (job == null) {
            return null;
        }
        return new WrappedSampleView(this, block, job);
    }

    /**
     * Passes the viewer's current unit to renderPointAt, which returns null by default.
     */
    public SampleView renderPoint(AbstractViewModel viewer) {
        return renderPointAt(viewer, viewer.getCurrentMode());
    }

    public SampleView renderPointAt(AbstractViewModel viewer, SeismicUnit type) {
        return null;
    }

    /**
     * Passes the viewer's current unit to renderLineAt, which returns null by default.
     */
    public SampleView renderLine(AbstractSeismicLayer viewer) {
        return renderLineAt(viewer, viewer.getCurrentMode());
    }

    public SampleView renderLineAt(AbstractSeismicLayer viewer, SeismicUnit type) {
        return null;
    }

    public SampleView renderTrace(SectionView viewer) {
        return null;
    }

    public SampleView renderMarker(SeismicWellModel viewer) {
        return null;
    }

    public SampleView renderLabel(SeismicLabelModel viewer) {
        return null;
    }

    /**
     * Variant of renderPoint and renderLine that takes the unit explicitly; any other viewer type
     * throws IllegalArgumentException.
     */
    public SampleView renderAt(BaseViewer viewer, SeismicUnit type) {
        if (viewer instanceof AbstractViewModel) {
            return renderPointAt((AbstractViewModel) viewer, type);
        } else if (viewer instanceof AbstractSeismicLayer) {
            return renderLineAt((AbstractSeismicLayer) viewer, type);
        }
        throw new IllegalArgumentException();
    }

    /** The product's slice the viewer shows at its level (getOverlayState). */
    public DataVolume getSampleOf(BaseViewer viewer) {
        return getOverlayState(viewer);
    }

    /**
     * Returns null unless the viewer's unit is the identical object to the volume's unit or
     * isCompatible accepts the pair; otherwise the overlay is looked up by unit, zoom and level.
     */
    public final DataVolume getOverlayState(BaseViewer viewer) {
        SeismicUnit type = viewer.getCurrentMode();
        if (product.getVolumeType() != type &&
            !isCompatible(product.getVolumeType(), type)) {
            return null;
        }
        SeismicKind mode = product.getSeismicMode();
        float zoom = viewer.getZoom();
        float level = getLevel(viewer, mode);
        return getCachedOverlay(type, zoom, level);
    }

    /**
     * Reads the viewer's level for the kind; it is not final, so a subclass may replace how the
     * level is found.
     */
    protected float getLevel(BaseViewer viewer, SeismicKind mode) {
        return viewer.getLevel(mode);
    }

    /**
     * Unlike the render caches, this builds the overlay directly in the requested unit, with no
     * recursion into the volume unit; the key is still added to the product's listeners when the
     * unit differs.
     */
    private DataVolume getCachedOverlay(SeismicUnit unit, float zoom, float level) {
        synchronized (cache) {
            VolumeWindowKey key = new VolumeWindowKey(this, unit, zoom, level, null);
            Option cached = (Option) cache.get(key);
            if (cached != null) {
                return (DataVolume) cached.orSome((DataVolume) null);
            }

            DataVolume overlay = buildOverlay(unit, zoom, level);
            cache.put(key, Option.fromNull(overlay));
            if (product.getVolumeType() != unit) {
                product.listeners.add(key);
            }
            return overlay;
        }
    }

    /**
     * Builds no overlay by default, so getOverlayState yields null until this is overridden.
     */
    public DataVolume buildOverlay(SeismicUnit type, float step, float level) {
        return null;
    }

    /**
     * Builds a gather: for each sample index s it reads the header at (inline, crossline, s) and
     * keys the trace by the header field of kind. The first trace is kept for any repeated key,
     * and the TreeMap orders keys ascending. The resulting axis range is then recorded with
     * product.putSample.
     */
    protected ObjectArraySample buildSeries(SampleView sample, SeismicKind kind,
        DugioVolume target, int inline, int crossline, BaseViewer viewer) {
        final boolean fast = testMode;
        if (sample == null) {
            return null;
        }
        SegyHeaderField2 field = kind.getUnit();

        SortedMap map = new TreeMap();
        int count = sample.getAxis().size();

        // Header values by index, null where no header was found; used later to place gap
        // positions.
        Number[] values = new Number[count];
        // Indices of the first and last samples that added a new key.
        int firstIndex = -1;
        int lastIndex = -1;
        // ascending is set by any step that does not fall and descending by any that does not
        // rise. prev starts as NaN, so the first sample sets neither, and equal neighbours set
        // both.
        boolean ascending = false;
        boolean descending = false;
        float prev = Float.NaN;
        for (int s = 0; s < count; s++) {
            HeaderAccessor header = target.getHeader(inline, crossline, s);
            // A sample without a header is skipped and leaves a null in values.
            if (header == null) {
                if (fast) {
                    break;
                }
                continue;
            }

            Number n = header.getNumberHeader(field);
            values[s] = n;

            float lfloat = n.floatValue();
            ascending = ascending || (lfloat >= prev);
            descending = descending || (lfloat <= prev);

            if (!map.containsKey(Float.valueOf(lfloat))) {
                if (firstIndex == -1) {
                    firstIndex = s;
                }
                lastIndex = s;
                map.put(Float.valueOf(lfloat), sample.get(s));
            }

            prev = lfloat;
            if (fast) {
                break;
            }
        }

        // No header at all gives null.
        if (map.isEmpty()) {
            return null;
        }

        // Exactly one flag set means the values strictly rise or strictly fall.
        if (ascending ^ descending) {
            // data monotonic

            if (map.size() < (lastIndex - firstIndex + 1)) {
                // plugging holes

                float left = Float.NaN;
                // Fewer keys than indices from firstIndex to lastIndex means some indices lacked a
                // header. Each run of missing headers gets evenly spaced keys with null traces
                // between its neighbours; e.g. values 10, none, none, 40 give step (40 - 10) / 3 =
                // 10 and keys 20 and 30.
                int gaps = 0;
                for (int s = firstIndex; s <= lastIndex; s++) {

                    if (values[s] == null) {
                        ++gaps;

                        if (!fast) {
                            continue;
                        }
                    }

                    float right = values[s].floatValue();
                    float step = (right - left) / (gaps + 1);
                    for (int gap = 1; gap <= gaps; gap++) {
                        map.put(Float.valueOf(left + step * gap), null);

                        if (fast) {
                            break;
                        }
                    }

                    left = right;
                    gaps = 0;
                    if (fast) {
                        break;
                    }
                }
            }
        }

        // Copies the sorted entries into parallel location and trace arrays, so inserted gap keys
        // appear as null traces.
        int traceCount = map.size();
        float[] locations = new float[traceCount];
        Grid2D[] traces = new Grid2D[traceCount];
        int pos = 0;
        for (Iterator c = map.entrySet().iterator(); c.hasNext();) {
            Map.Entry entry = (Map.Entry) c.next();
            locations[pos] = ((Number) entry.getKey()).floatValue();
            traces[pos++] = (Grid2D) entry.getValue();
            if (fast) {
                break;
            }
        }
        ObjectArraySample series = ObjectArraySample.create(kind, locations,
            traces);
        // Records the series' minimum and maximum location for kind on the product.
        product.putSample(kind, new Range2(series.getAxis().getMinValue(),
            series.getAxis().getMaxValue()));
        return series;
    }

    /** buildSeries, under the name the 4-D sampler builds a cell's gather by. */
    protected ObjectArraySample createGather(SampleView sample, SeismicKind kind, DugioVolume target, int inline, int crossline, BaseViewer viewer) {
        return buildSeries(sample, kind, target, inline, crossline, viewer);
    }

    /** A 2-D line's traces (sample) placed along the position line by the CDP numbers their headers in target
     * (row, trace, 0) hold, for sections whose traces are not in CDP order; traces without a header are left out. */
    protected SampleView buildSeries(SampleView sample, SeismicLine geometry, SeismicLine position, DugioVolume target, int row) {
        // The TreeMap orders traces by ascending CDP number, and putIfAbsent keeps the first trace
        // for a repeated number.
        if (sample == null) return null;
        SortedMap map = new TreeMap();
        for (int s = 0, n = sample.getAxis().size(); s < n; s++) {
            HeaderAccessor header = target.getHeader(row, s, 0);
            if (header != null) map.putIfAbsent(Float.valueOf(header.getNumberHeader(geometry.cmpCurve.getUnit()).floatValue()), sample.get(s));
        }
        if (map.isEmpty()) return null;
        float[] locations = new float[map.size()];
        Object[] traces = new Object[map.size()];
        int i = 0;
        for (Iterator c = map.entrySet().iterator(); c.hasNext(); i++) {
            Map.Entry entry = (Map.Entry) c.next();
            locations[i] = ((Float) entry.getKey()).floatValue();
            traces[i] = entry.getValue();
        }
        return ObjectArraySample.create(position.cmpCurve, locations, traces);
    }

    /**
     * Package-level access to a renderer's cache for the other classes of this package.
     */
    static ReferenceCache getCache(AbstractVolumeRenderer renderer) {
        return renderer.cache;
    }
}
