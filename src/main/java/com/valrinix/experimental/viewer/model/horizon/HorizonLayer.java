/*
 * Keeps a 2-D line horizon as one Grid2D per SeismicLine in horizonSurfaces, with processed
 * results per line in auxSurfaces. Edits (applyChanges, applyAlong) rebuild a whole line's values
 * with buildValueArray and install them through setSurface, which fires unitsProperty.
 * processHorizon writes into auxSurfaces through setAuxSurface, which fires auxProperty;
 * changeTracker depends on both properties. refreshAll and copy merge the auxiliary values back
 * into main surfaces with copyInto, which then clears the processor. Points picked in views become
 * SampleHorizonKey values (line, trace index, sample index) through locateSample. Display surfaces
 * are kriged from unit-converted grids.
 */
package com.valrinix.experimental.viewer.model.horizon;


import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.KrigingInterpolator;
import com.valrinix.experimental.Feature;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.SortedPoint;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HorizonLayer extends Horizon {
    private final VolumeViewModel dataModel;
    /**
     * Main picked surfaces, keyed by SeismicLine. ConcurrentHashMap rejects null keys and values,
     * so a line is either present with a grid or absent.
     */
    private final Map horizonSurfaces = new ConcurrentHashMap();
    /**
     * Processor output per line. copyInto and refreshAll merge it into horizonSurfaces;
     * clearProcessor drops it.
     */
    private final Map auxSurfaces = new ConcurrentHashMap();
    /**
     * Built with this layer. getBounds and getSecondaryProcessor both go through it.
     */
    private final BoundsRegridder boundsHelper = new BoundsRegridder(this);
    /** Fires when the auxiliary (processed) line surfaces change. */
    private final ObservableValue auxProperty = new ObservableValue();
    /**
     * Maps horizonProperty through HorizonMapFunction and also depends on unitsProperty and
     * auxProperty. As a result, setSurface, setAuxSurface and clearProcessor all invalidate it.
     * encodedString is static, so it is set before any instance builds this.
     */
    private final Thunk changeTracker = Thunk.quote(encodedString).map(horizonProperty,
            new HorizonMapFunction(this)).addDependencies(new ChangeSource[]{unitsProperty, auxProperty});
    /** The changes of the horizon's line surfaces and their auxiliary ones, that layers drawn from them follow. */
    public final Thunk sourceChanges = changeTracker;
    /** As the 3-D horizon layers name them: visibleValue and enabledProperty (both must hold for it to be drawn),
     * productTypeProperty (the attribute its mesh is coloured by) and selectedSample (the sample its surface is taken at). */
    public final ObservableValue valueProperty = visibleValue, sourceProperty = enabledProperty, sampleSource = productTypeProperty;
    public final ValueWrapper offsetProperty = selectedSample;

    public HorizonLayer(SeismicViewerModel viewModel, VolumeViewModel dataModel) {
        super(viewModel);
        this.dataModel = dataModel;
    }

    @Override
    public ValueWrapper getValue() {
        // Returns a value view of changeTracker, so readers follow both main and auxiliary surface
        // changes.
        return changeTracker.toValue();
    }

    @Override
    public HorizonGridType getLayout() {
        return HorizonGridType.CMP;
    }

    @Override
    public List getProducts() {
        // The line and trace columns come first, followed by the sample attributes and property
        // types the base class adds.
        List result = new ArrayList();
        result.add(HorizonAttribute.LINE);
        result.add(HorizonAttribute.TRACE);
        addSampleAttributes(result);
        addPropertyTypes(result);
        return result;
    }

    public Grid2D getSurface(SeismicLine key) {
        return (Grid2D) horizonSurfaces.get(key);
    }

    public void setSurface(SeismicLine line, Grid2D grid) {
        // The order matters. The horizon type is taken from the new grid before storing, the layer
        // is marked modified, and unitsProperty fires last so listeners see the updated map. A
        // null grid fails at getUnit.
        horizonProperty.setValueNotify(grid.getUnit());
        horizonSurfaces.put(line, grid);
        setModified(true);
        unitsProperty.fireChanged();
    }

    public List getHorizons() {
        // Returns a snapshot of the lines with main surfaces; later changes to the map do not
        // affect it.
        return new ArrayList(horizonSurfaces.keySet());
    }

    public List getAuxiliaryHorizons() {
        return new ArrayList(auxSurfaces.keySet());
    }

    public Grid2D getAuxSurface(SeismicLine key) {
        return (Grid2D) auxSurfaces.get(key);
    }

    public void setAuxSurface(SeismicLine line, Grid2D grid) {
        // Unlike setSurface, this neither marks the layer modified nor touches horizonProperty;
        // only auxProperty fires.
        auxSurfaces.put(line, grid);
        auxProperty.fireChanged();
    }

    @Override
    protected Range2 horizonRange(SeismicUnit unit) {
        boolean z = debugFlag;
        // The result is the union of every unit-converted grid's value range, auxiliary grids
        // first and then main ones. A grid that convertGrid2D cannot convert contributes
        // Range2.EMPTY.
        Range2 storage = Range2.EMPTY;
        if (auxSurfaces != null && !auxSurfaces.isEmpty()) {
            Iterator iterator = auxSurfaces.values().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                storage = storage.union(sampleOf((Grid2D) iterator.next(), unit));
            } while (!z);
        }
        Iterator iterator = horizonSurfaces.values().iterator();
        while (iterator.hasNext()) {
            storage = storage.union(sampleOf((Grid2D) iterator.next(), unit));
            if (z) {
                break;
            }
        }
        return storage;
    }

    private Range2 sampleOf(Grid2D surface, SeismicUnit unit) {
        Grid2D aux = convertGrid2D(surface, unit);
        return aux == null ? Range2.EMPTY : aux.getStorage();
    }

    @Override
    public void clearProcessor() {
        // Auxiliary grids are cleared before the base processor is reset, and auxProperty fires
        // last, so listeners observe an empty aux map.
        auxSurfaces.clear();
        super.clearProcessor();
        auxProperty.fireChanged();
    }

    private void copyInto(HorizonLayer copy) {
        boolean z = debugFlag;
        // For each auxiliary line: if the target has no main surface, the auxiliary grid is
        // installed as is. Otherwise the two are merged index by index, with the auxiliary value
        // winning unless it is NaN. For example, aux [NaN, 5] over main [3, 4] gives [3, 5].
        // Because the merge is by index, both grids must have the same length.
        Iterator iterator = auxSurfaces.entrySet().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            SeismicLine key = (SeismicLine) entry.getKey();
            Grid2D theSurface = copy.getSurface(key);
            Grid2D aux = (Grid2D) entry.getValue();
            if (theSurface == null) {
                copy.setSurface(key, aux);
                if (!z) {
                    continue;
                }
            }
            float[] values = new float[aux.size()];
            int i = 0;
            while (i < values.length) {
                if (Float.isNaN(aux.getFloat(i))) {
                    values[i] = theSurface.getFloat(i);
                    if (z) {
                        values[i] = aux.getFloat(i);
                    }
                } else {
                    values[i] = aux.getFloat(i);
                }
                i += 1;
                if (z) {
                    break;
                }
            }
            copy.setSurface(key,
                    AbstractSeries3.create(aux.getBase(),
                            aux.getUnit(), values));
        } while (!z);
        // After the merge, any picked propagation seeds are reset and this layer's processor state
        // is cleared. This layer is the one cleared even when the copy is a different layer.
        if (getProcessor() == HorizonOperation.PROPAGATE &&
                !getPropagator().getPickedPoints().isEmpty()) {
            getPropagator().pickedPoints.setValueNotify(null);
        }
        clearProcessor();
    }

    @Override
    public void refreshAll() {
        // Merges the layer's own auxiliary results into its main surfaces and then clears the
        // processor.
        copyInto(this);
    }

    @Override
    public Horizon copy(boolean duplicate) {
        // A duplicate becomes a UtmHorizonModel over the current sampled model, and this layer's
        // processor is cleared first. Otherwise a new HorizonLayer receives the merged surfaces;
        // copyInto also clears this layer's aux.
        if (duplicate) {
            SampledVolume sampled = getCurrentModel();
            UtmHorizonModel target = new UtmHorizonModel(project);
            target.setModel(sampled);
            clearProcessor();
            target.copySettingsFrom(this);
            return target;
        } else {
            HorizonLayer target = new HorizonLayer(project, dataModel);
            copyInto(target);
            target.copySettingsFrom(this);
            return target;
        }
    }

    public void export(HorizonAttribute attribute, File file)
            throws IOException {
    }

    @Override
    public boolean isPropagatorActive() {
        // Pending auxiliary grids count as an active propagator even when the base class reports
        // none.
        return super.isPropagatorActive() || auxSurfaces != null && !auxSurfaces.isEmpty();
    }

    public VolumeViewModel getDataModel() {
        return dataModel;
    }

    public GeoModel2 getSurveyGeometry() {
        // Casts the data model's geometry to GeoModel2. locateSample, createSample and
        // getPathPoints all rely on it to find lines near a point.
        return (GeoModel2) getDataModel().getGeoModel();
    }

    public BoundsRegridder getBoundsHelper() {
        return boundsHelper;
    }

    @Override
    public AbstractHorizonProcessor getPrimaryProcessor() {
        return null;
    }

    public Map copySurfaces() {
        // Returns a shallow snapshot: the map is new, but the Grid2D objects are shared.
        return new HashMap(horizonSurfaces);
    }

    public Map getAuxSampleMap(SeismicUnit unit) {
        boolean z = debugFlag;
        // Reads horizonSurfaces, not auxSurfaces. Each grid is converted to the unit, and lines
        // whose conversion returns null are dropped.
        Map result = new HashMap(horizonSurfaces.size());
        Iterator iterator = horizonSurfaces.entrySet().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            Grid2D aux = convertGrid2D((Grid2D) entry.getValue(), unit);
            if (aux != null) {
                result.put(entry.getKey(), aux);
            }
            if (z) {
                break;
            }
        } while (true);
        return result;
    }

    public Map getAuxSamples(SeismicUnit unit) {
        boolean z = debugFlag;
        // Same as above, but over auxSurfaces.
        Map result = new HashMap(auxSurfaces.size());
        Iterator iterator = auxSurfaces.entrySet().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            Grid2D aux = convertGrid2D((Grid2D) entry.getValue(), unit);
            if (aux != null) {
                result.put(entry.getKey(), aux);
            }
            if (z) {
                break;
            }
        } while (true);
        return result;
    }

    public Map buildAuxSurfaceMap() {
        boolean z = debugFlag;
        Map result = new HashMap(auxSurfaces.size());
        Iterator iterator = auxSurfaces.keySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            SeismicLine key = (SeismicLine) iterator.next();
            // Each value is fetched again through getAuxSurface rather than taken from an entry.
            result.put(key, getAuxSurface(key));
            if (z) {
                break;
            }
        }
        return result;
    }

    @Override
    protected Surface computeNode(SeismicUnit unit, float exaggeration,
                                         InterpolationMethod algorithm, double window,
                                         Rectangle gridArea) {
        // Kriges over the unit-converted main surfaces of all lines.
        return KrigingInterpolator.create(getAuxSampleMap(unit).values(),
                unit, window, algorithm, gridArea);
    }

    @Override
    protected Surface computeProcessedSurface(SeismicUnit unit,
                                    float exaggeration, InterpolationMethod algorithm,
                                    double window, Rectangle gridArea) {
        // Without auxiliary grids the base computation is used; otherwise only the auxiliary grids
        // are kriged.
        if (auxSurfaces == null || auxSurfaces.isEmpty()) {
            return super.computeProcessedSurface(unit, exaggeration, algorithm, window,
                    gridArea);
        } else {
            return KrigingInterpolator.create(getAuxSamples(unit).values(),
                    unit, window, algorithm, gridArea);
        }
    }

    @Override
    public Rectangle2D getBounds() {
        return boundsHelper.getTargetArea();
    }

    @Override
    public void processHorizon(HorizonFunctionProcessor processor) {
        boolean z = debugFlag;
        // The layer's processor is set before the work starts. Any RuntimeException resets it to
        // null and is rethrown.
        ValueInterpolator interpolator = processor.createResult();
        Map store = new HashMap();
        setProcessor(processor);
        try {
            // The first pass totals the sample counts of all lines for the progress figure. The
            // second pass interpolates a value at each trace position, passing the line's current
            // value as the last argument.
            List horizonList = getHorizons();
            int total = 0;
            Iterator iterator = horizonList.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                SeismicLine line = (SeismicLine) iterator.next();
                total += line.getSampler().size();
                if (z) {
                    break;
                }
            } while (true);
            int count = 0;
            Iterator iterator2 = horizonList.iterator();
            while (iterator2.hasNext()) {
                SeismicLine line = (SeismicLine) iterator2.next();
                int size = line.getSampler().size();
                Grid2D grid = getSurface(line);
                float[] values = new float[size];
                int i = 0;
                while (i < size) {
                    Point2D.Double location = line.pointAt(line.getSampler().positionAt(i));
                    values[i] = interpolator.interpolate(location.x, location.y,
                            Float.NaN, grid.getFloat(i));
                    i += 1;
                    if (z) {
                        break;
                    }
                }
                // The interrupt check runs once per finished line. On interrupt the processor is
                // cleared and nothing is written to auxSurfaces.
                if (Thread.interrupted()) {
                    setProcessor((HorizonProcessor) null);
                    return;
                }
                store.put(line, values);
                ObservableValue insta = processor.progress;
                count += 1;
                insta.setValueNotify(100 * count / total);
                if (z) {
                    break;
                }
            }
        } catch (RuntimeException ex) {
            setProcessor((HorizonProcessor) null);
            throw ex;
        }
        // Results are installed only after every line has finished, so a failure or interruption
        // never leaves a partial set of auxiliary grids.
        Iterator iterator3 = store.entrySet().iterator();
        do {
            if (!iterator3.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator3.next();
            setAuxSurface((SeismicLine) entry.getKey(),
                    AbstractSeries3.create((
                            (SeismicLine) entry.getKey()).getSampler(),
                            getHorizonType(), (float[]) entry.getValue()));
        } while (!z);
    }

    public HorizonSampleWithSource findPoint(SeismicLine line, float position,
                                             SeismicUnit unit, float offset, float z) {
        // The trace index comes from the line's own sampler. The sample index comes from z only
        // when the layer has a sample axis; otherwise it stays 0. Either index being outside its
        // axis makes the result null.
        int indexIn = line.getSampler().indexIfInsideFloat(position);
        int indexOff = 0;
        boolean hasSamp = hasSample();
        if (hasSamp) {
            indexOff = getSample().indexIfInsideFloat(z);
        }
        if (indexIn < 0) {
            return null;
        }
        if (indexOff < 0) {
            return null;
        }
        Point2D.Double loc = line.pointAt(line.getSampler().coordinateAt(indexIn));
        // The stored trace and sample values are the rounded axis values at the found indices, not
        // the raw position and z.
        return new HorizonSampleWithSource(loc.getX(), loc.getY(), line,
                line.getSampler().roundedValue(indexIn), unit, offset,
                getSample().roundedValue(indexOff));
    }

    @Override
    protected HorizonSample withValue(HorizonSample sample,
                                        SeismicUnit unit, float offset) {
        return withValue((HorizonSampleWithSource) sample, unit, offset);
    }

    private HorizonSampleWithSource withValue(HorizonSampleWithSource sample,
                                              SeismicUnit unit, float time) {
        // A NaN value means no point, so the result is null. Otherwise the copy keeps all position
        // fields and replaces only the unit and value.
        if (Float.isNaN(time)) {
            return null;
        } else {
            return new HorizonSampleWithSource(sample.time,
                    sample.offset, sample.source, sample.sourceIndex,
                    unit, time, sample.index);
        }
    }

    /** The first seed point of the layer's propagation (a HorizonSampleWithSource), null while none is picked. */
    public HorizonSample getPrimarySample() {
        List points = (List) controlPointsProperty.getValue();
        // Returns the first element of the control-point list, or null when the list is null or
        // empty.
        return points == null || points.isEmpty() ? null : (HorizonSample) points.get(0);
    }

    /** The name the horizon panels title the layer by. */
    public String getDisplayName() {
        return getName();
    }

    public SampleHorizonKey locateSample(SeismicSource sample) {
        float pos;
        // A key already built for this layer is returned unchanged. Otherwise the sample index
        // comes from getSampleIndex. A Feature style supplies its line and offset directly; any
        // other style is resolved to the nearest line point within getSize() through the survey
        // geometry.
        if (sample instanceof SampleHorizonKey &&
                ((SampleHorizonKey) sample).getHorizon2() == this) {
            // same horizon key — return as is
            return (SampleHorizonKey) sample;
        } else {
            int index = getSampleIndex(sample);
            if (index < 0) {
                return null;
            }
            Renderable2D renderable = sample.getStyle();
            if (renderable == null) {
                return null;
            }
            SeismicLine line;
            if (renderable instanceof Feature) {
                Feature feature = (Feature) renderable;
                line = feature.getGeometry();
                pos = feature.getOffset();
            } else {
                Point2D.Double location = renderable.getSurface().toPoint2D();
                SortedPoint sp = getSurveyGeometry().findAt(location.x,
                        location.y, getSize());
                if (sp == null) {
                    return null;
                }
                line = sp.origin;
                pos = (float) sp.position;
            }

            // A position outside the line's sampler gives null, so callers skip that sample.
            int locationIn = line.getSampler().indexIfInsideFloat(pos);
            return locationIn < 0 ? null : new SampleHorizonKey(this, line,
                    locationIn, index, null);
        }
    }

    @Override
    public float valueAt(SeismicSource sample) {
        SampleHorizonKey locator = locateSample(sample);
        if (locator == null) {
            return Float.NaN;
        } else {
            Grid2D surface = getSurface(SampleHorizonKey.getSourceData(locator));
            if (surface == null) {
                return Float.NaN;
            } else {
                // When the surface shares the line's axis, the trace index is used directly.
                // Otherwise the index is turned into a position and looked up on the surface's own
                // axis. For example, the 3rd trace at position 12 maps to whichever surface index
                // holds 12, or to NaN if none does.
                if (surface.getBase().equals(
                        SampleHorizonKey.getSourceData(locator).getSampler())) {
                    return surface.getFloat(SampleHorizonKey.getSourceIndex(locator));
                } else {
                    float position = SampleHorizonKey.getSourceData(locator).getSampler()
                            .floatAt(SampleHorizonKey.getSourceIndex(locator));
                    int locationIn = surface.getBase().indexIfInsideFloat(
                            position);
                    if (locationIn < 0) {
                        return Float.NaN;
                    } else {
                        return surface.getFloat(locationIn);
                    }
                }
            }
        }
    }

    @Override
    public void applyChanges(Map changes) {
        boolean z = debugFlag;
        Map store = new HashMap();
        // The changes map holds SeismicSource keys with Double values. When processorFlag is
        // false, only NaN samples are filled, so existing picks are kept.
        boolean maySwap = ((Boolean) processorFlag.get()).booleanValue();
        Iterator iterator = changes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SampleHorizonKey key = locateSample((SeismicSource) (entry.getKey()));
            if (key == null) {
                continue;
            }
            SeismicLine line = SampleHorizonKey.getSourceData(key);
            // Each touched line's full value array is built once, on its first change, and reused
            // for later changes on that line.
            float[] values = (float[]) store.get(line);
            if (values == null) {
                values = buildValueArray(line);
                store.put(line, values);
            }
            if (maySwap || Float.isNaN(values[SampleHorizonKey.getSourceIndex(key)])) {
                values[SampleHorizonKey.getSourceIndex(key)] = (float) ((Double) entry.
                        getValue()).doubleValue();
            }
            if (z) {
                break;
            }
        }
        // Every touched line is replaced as a whole through setSurface, so each one fires the
        // change notifications.
        Iterator iterator2 = store.entrySet().iterator();
        do {
            if (!iterator2.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator2.next();
            setSurface((SeismicLine) entry.getKey(), FloatSeries
                    .fromValues((
                            (SeismicLine) entry.getKey()).getSampler(),
                            getHorizonType(), (float[]) entry.getValue()));
        } while (!z);
    }

    private float[] buildValueArray(SeismicLine line) {
        boolean z = debugFlag;
        LinearAxis sampler = line.getSampler();
        // Starts as all NaN, one slot per trace on the line.
        float[] values = new float[sampler.size()];
        Arrays.fill(values, Float.NaN);
        Grid2D surface = getSurface(line);
        if (surface != null) {
            // When the surface has the same axis, its values array is returned (the NaN array if
            // it has none). Otherwise each non-NaN value is placed by position. For example,
            // surface positions 10, 12, 14 on a line axis 10, 11, 12, … land at indices 0, 2, 4.
            // Values off the line's axis are dropped.
            if (surface.getBase().equals(line.getSampler())) {
                float[] sourceValues = surface.getValues();
                return sourceValues == null ? values : sourceValues;
            } else {
                int i = 0;
                while (i < surface.size()) {
                    float value = surface.getFloat(i);
                    if (!Float.isNaN(value)) {
                        float location2 = surface.getBase()
                                .getFloatValue(i);
                        int index2 = sampler.indexIfInsideFloat(location2);
                        if (index2 >= 0) {
                            values[index2] = value;
                        }
                    }
                    i += 1;
                    if (z) {
                        break;
                    }
                }
            }
        }
        return values;
    }

    @Override
    public HorizonSample createSample(Renderable2D renderable,
                                 SeismicUnit unit, float area, float offset) {
        // area is passed as findPoint's value argument and offset as its z, which selects the
        // sample index.
        if (renderable instanceof Feature) {
            Feature feature = (Feature) renderable;
            return findPoint(feature.getGeometry(),
                    feature.getOffset(), unit, area, offset);
        } else {
            Point2D.Double location = renderable.getSurface().toPoint2D();
            SortedPoint sp = getSurveyGeometry().findAt(location.x,
                    location.y, getSize());
            if (sp == null) {
                return null;
            } else {
                return findPoint(sp.origin,
                        (float) sp.position, unit, area, offset);
            }
        }
    }

    @Override
    public List getSelections() {
        boolean z = debugFlag;
        List selections = new ArrayList();
        // Iterates a snapshot so concurrent setSurface calls do not affect the loop. A sample
        // becomes a selection only if it is non-NaN and has a non-NaN neighbour. For example,
        // [NaN, 2, NaN, 4, 5] yields indices 3 and 4, while the isolated 2 is left out.
        Iterator iterator = copySurfaces().entrySet().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            SeismicLine line = (SeismicLine) entry.getKey();
            Grid2D surface = (Grid2D) entry.getValue();
            int count = surface.size();
            int i = 0;
            while (i < count) {
                float value = surface.getFloat(i);
                if (!Float.isNaN(value) && hasNeighbor(i, surface)) {
                    double coordinate = surface.getBase().coordinateAt(i);
                    Point2D.Double location = line.pointAt(coordinate);
                    selections.add(new HorizonSampleWithSource(
                            location.getX(), location.getY(),
                            line, (int) Math.round(
                            coordinate),
                            (SeismicUnit) surface.getUnit(),
                            value, 0));
                }
                i += 1;
                if (z) {
                    break;
                }
            }
        } while (!z);
        return selections;
    }

    private boolean hasNeighbor(int i, Grid2D surface) {
        // Returns true if the previous or the next sample exists and is not NaN. The first and
        // last samples each have only one neighbour to check.
        return i > 0 && !Float.isNaN(surface.getFloat(i - 1)) ? true : i < surface.size() -
                1 && !Float.isNaN(surface.getFloat(i + 1));
    }

    /**
     * Unlike horizonRange, this unions raw storage ranges with no unit conversion. It is reached
     * through sampleDataOf.
     */
    private Range2 sumSampleData() {
        boolean z = debugFlag;
        Range2 storage = Range2.EMPTY;
        Iterator iterator = horizonSurfaces.values().iterator();
        while (iterator.hasNext()) {
            Grid2D theSurface = (Grid2D) iterator.next();
            storage = storage.union(theSurface.getStorage());
            if (z) {
                break;
            }
        }
        if (auxSurfaces != null && !auxSurfaces.isEmpty()) {
            Iterator auxIterator = auxSurfaces.values().iterator();
            do {
                if (!auxIterator.hasNext()) {
                    break;
                }
                storage = storage.union(((Grid2D) auxIterator.next()).getStorage());
            } while (!z);
        }
        return storage;
    }

    @Override
    public Collection getPathPoints(Renderable2D start,
                                    Renderable2D end, float z) {
        boolean z2 = debugFlag;
        int i = 0;
        // As in findPoint, the sample index is 0 when there is no sample axis, and the result is
        // empty if z lies outside it.
        boolean hasSamp = hasSample();
        if (hasSamp) {
            i = getSample().indexIfInsideFloat(z);
        }
        if (i < 0) {
            return Collections.emptySet();
        } else {
            GeoModel2 model = getSurveyGeometry();
            Point2D.Double loc1 = start.getSurface().toPoint2D();
            Point2D.Double loc2 = end.getSurface().toPoint2D();
            // Both endpoints are resolved to every line point within 1.0. The first line common to
            // both lists, in list order, is chosen, and the search stops there.
            List list1 = model.findAllAt(loc1.x, loc1.y, 1.0);
            if (list1.isEmpty()) {
                return Collections.emptySet();
            } else {
                List list2 = model.findAllAt(loc2.x, loc2.y, 1.0);
                if (list2.isEmpty()) {
                    return Collections.emptySet();
                } else {
                    SeismicLine line = null;
                    float f1 = Float.NaN;
                    float f2 = Float.NaN;
                    search:

                    for (Object o1 : list1) {
                        SortedPoint p1 = (SortedPoint) o1;
                        Iterator iterator = list2.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }

                            SortedPoint p2 = (SortedPoint) iterator.next();
                            if (p1.origin == p2.origin) {
                                line = p1.origin;
                                f1 = (float) p1.position;
                                f2 = (float) p2.position;
                                break search;
                            }
                        } while (!z2);
                    }

                    if (line == null) {
                        return Collections.emptySet();
                    } else {
                        LinearAxis sampler = line.getSampler();
                        // Covers traces from the ceiling of the lower position to the floor of the
                        // higher one, clamped to the axis. For example, on an axis 0, 1, 2, … with
                        // f1 = 12.4 and f2 = 8.6, the range is 9..12, reversed to 12..9 so the
                        // keys run from start to end.
                        int st = Math.max(0, sampler.ceilIndex(Math.min(f1, f2)));
                        int en = Math.min(sampler.floorIndex(Math.max(f1, f2)), sampler.size() - 1);
                        List keys = new ArrayList(en - st + 1);
                        int i2 = st;
                        while (i2 <= en) {
                            keys.add(new SampleHorizonKey(this, line, i2, i, null));
                            i2 += 1;
                            if (z2) {
                                break;
                            }
                        }
                        if (f2 < f1) {
                            Collections.reverse(keys);
                        }
                        return keys;
                    }
                }
            }
        }
    }

    @Override
    public void applyAlong(PolylinePath region, float z) {
        boolean z2 = debugFlag;
        // Sets the samples along the path to NaN, which erases them. Lines with no main surface
        // are skipped entirely.
        Collection holes = getSamplesAlong(region, z);
        if (holes.isEmpty()) {
            return;
        }

        Map store = new HashMap();
        Iterator iterator = holes.iterator();
        while (iterator.hasNext()) {
            SampleHorizonKey key = (SampleHorizonKey) iterator.next();
            SeismicLine line = SampleHorizonKey.getSourceData(key);
            float[] v = (float[]) store.get(line);
            if (v == null) {
                if (getSurface(line) == null) {
                    continue;
                }
                v = buildValueArray(line);
                v[SampleHorizonKey.getSourceIndex(key)] = Float.NaN;
                store.put(line, v);
            } else {
                v[SampleHorizonKey.getSourceIndex(key)] = Float.NaN;
            }
            if (z2) {
                break;
            }
        }

        // Each affected line is replaced whole through setSurface, so the erase marks the layer
        // modified and notifies listeners.
        Iterator iterator2 = store.entrySet().iterator();
        do {
            if (!iterator2.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator2.next();
            setSurface((SeismicLine) entry.getKey(), FloatSeries
                    .fromValues((
                            (SeismicLine) entry.getKey()).getSampler(),
                            getHorizonType(), (float[]) entry.getValue()));
        } while (!z2);
    }

    @Override
    public SeismicSource getIndex(SeismicSource sample) {
        // Delegates to locateSample, so an index is a SampleHorizonKey, or null when the sample
        // does not map onto a line trace.
        return locateSample(sample);
    }

    @Override
    public AbstractHorizonProcessor getSecondaryProcessor() {
        return getBoundsHelper();
    }

    static Range2 sampleDataOf(HorizonLayer horizon) {
        // This package-level static accessor exposes the private, unconverted range sum.
        return horizon.sumSampleData();
    }

    // XOR-decodes an obfuscated string constant
    private static char[] decodeChars(String s) {
        char[] cs = s.toCharArray();
        // Only a one-character input is XORed with 108; other inputs, including the empty one,
        // pass unchanged to decodeString.
        if (cs.length ==  1) {
            cs[0] = (char) (cs[0] ^ 108);
        }
        return cs;
    }

    private static String decodeString(char[] cs) {
        int _len = cs.length;
        char[] _cs = cs;
        // XORs each char in place with a mask picked from five values by index modulo 5, then
        // interns the result.
        for (int i = 0; _len > i; i++) {
            _cs[i] = (char) (_cs[i] ^ ((i % 5) == 0 ? 71 : (i % 5) == 1 ? 70 : (i % 5) == 2 ? 16 : (i % 5) == 3 ? 29 : 108));
        }
        return new String(_cs).intern();
    }

    /**
     * Evaluated once at class load and used as changeTracker's quoted base value.
     */
    private static String encodedString = decodeString(decodeChars(""));
}
