package com.valrinix.earth.well;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** A well shown in the viewers: the loaded well data under the curve, marker and sampling model of {@link WellBase}. */
public class Well extends WellBase {
    private final ObservableValue wellRef;
    /** The well's current log: its data's first, as the file options follow it. */
    public final ValueSource currentLog;
    /** Traces sampled along the well, by source and then by line (none for a 3D volume). */
    private final Map traces = new WeakHashMap();
    /** The well's sampling model, by the names the processing view reads it: its path by unit, its time data. */
    public final WellCurveModel unitSet = model, wellData = model, dataset = model, samples = model;
    /** Its visibility, depth range settings, time-depth table, location settings and reference (kelly bushing) height, as the well models set them. */
    public final ObservableValue visibleProperty = visibleFlag, referenceHeight = depthValue;
    /** Its markers (sourceType), as the well viewer panel draws them as reference lines. */
    public final com.valrinix.util.Thunk logData = sourceType;
    public final WellCurveModel depthSettings = model;
    public final WellPropertyModel pathSettings = curveHolder;
    public final WellSettings location = viewModel;
    /** Its path's depths, as the well-pick track reads its true vertical depth at a measured depth. */
    public final WellDepths timeDepth = trajectory;
    /** Its property model (curveHolder), whose depth range the well views follow, under their names. */
    public final WellPropertyModel rangeSetting = curveHolder, identifiers = curveHolder;

    public Well(Well3 data) {
        wellRef = new ObservableValue(data.getName(), data);
        currentLog = wellRef.map(d -> d == null ? null : ((Well3) d).getLog(0));
    }

    /** The well itself, as the seismic well view reads the well a well model holds. */
    public Well getValue() {
        return this;
    }

    /** The header (name, source file, kind) of the loaded well data (Well3.getMeta). */
    public WellMeta getMeta() {
        return ((Well3) wellRef.getValue()).getMeta();
    }

    /** getMeta (the well's files), as the well settings panel names it. */
    public WellMeta getFileSet() {
        return getMeta();
    }

    /** The logs of the loaded well data (Well3.getLogs). */
    public com.valrinix.earth.well.log.Well[] getLogs() {
        return ((Well3) wellRef.getValue()).getLogs();
    }

    /** The window over the loaded well data's first log with the named curves (Well3.getLogPair, getLogTriple). */
    public com.valrinix.experimental.DepthWindow getValueFor(String first, String second) {
        return ((Well3) wellRef.getValue()).getLogPair(first, second);
    }

    public com.valrinix.experimental.DepthWindow getValueFor(String first, String second, String third) {
        return ((Well3) wellRef.getValue()).getLogTriple(first, second, third);
    }

    @Override
    public String getName() {
        return ((Well3) wellRef.getValue()).getName();
    }

    @Override
    public ValueSource getTitleProperty() {
        return wellRef;
    }

    /** {@link #getTrace(boolean, TraceProvider, SeismicLine, ValueWrapper)} that is not cancelled. */
    public Grid2D getTrace(boolean cacheEnabled, TraceProvider source, SeismicLine line) {
        return getTrace(cacheEnabled, source, line, ConstantProperty.falseValue);
    }

    /**
     * The seismic trace along the well from a 3D volume, or from the given (else the nearest) line of a line store;
     * null for other sources or when the monitor cancels. With the cache on, a trace once sampled is kept.
     */
    public Grid2D getTrace(boolean cacheEnabled, TraceProvider source, SeismicLine line, ValueWrapper monitor) {
        Map byLine;
        synchronized (traces) {
            byLine = (Map) traces.get(source);
            if (byLine == null) {
                traces.put(source, byLine = new HashMap());
            }
            if (cacheEnabled && byLine.get(line) != null) {
                return (Grid2D) byLine.get(line);
            }
        }
        SeismicSampler sampler = new SeismicSampler(this);
        Grid2D trace = source instanceof Volume3D ? sampler.sample((Volume3D) source, monitor)
                : source instanceof SeismicLineStore ? sampler.sampleLine((SeismicLineStore) source, line) : null;
        if (cacheEnabled && trace != null) {
            synchronized (traces) {
                byLine.put(line, trace);
            }
        }
        return trace;
    }

    /** The volume along the axis at the well's position, kept when cached. */
    public Grid2D getTrace(boolean cached, Volume2 volume, Series axis) {
        Point2D origin = getOrigin();
        if (volume == null || axis == null || origin == null) {
            return null;
        }
        Map byAxis;
        synchronized (traces) {
            byAxis = (Map) traces.get(volume);
            if (byAxis == null) {
                traces.put(volume, byAxis = new HashMap());
            }
            if (cached && byAxis.get(axis) != null) {
                return (Grid2D) byAxis.get(axis);
            }
        }
        double[] values = new double[axis.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = volume.valueAt(origin.getX(), origin.getY(), axis.getDouble(i));
        }
        Grid2D trace = DoubleArraySample1D.create(axis, volume.getCodomain(), values);
        if (cached) {
            synchronized (traces) {
                byAxis.put(axis, trace);
            }
        }
        return trace;
    }

    static ObservableValue getWellRef(Well well) {
        return well.wellRef;
    }
}
