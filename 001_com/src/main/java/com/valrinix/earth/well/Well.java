package com.valrinix.earth.well;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.TraceProvider;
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
    /** The traces read at the well, by source (a trace provider or volume) and then by line or axis. */
    private final Map traceCache = new WeakHashMap();

    public Well(Well3 data) {
        wellRef = new ObservableValue(data.getName(), data);
    }

    @Override
    public String getName() {
        return ((Well3) wellRef.getValue()).getName();
    }

    @Override
    public ValueSource getTitleProperty() {
        return wellRef;
    }

    static ObservableValue getWellRef(Well well) {
        return well.wellRef;
    }

    private synchronized Map cacheFor(Object source) {
        Map traces = (Map) traceCache.get(source);
        if (traces == null) {
            traceCache.put(source, traces = new HashMap());
        }
        return traces;
    }

    public Grid2D getTrace(boolean cached, TraceProvider provider, SeismicLine line) {
        return getTrace(cached, provider, line, null);
    }

    /** The provider's trace at the line's CDP nearest the well (none off the line), kept when cached; progress is not reported. */
    public Grid2D getTrace(boolean cached, TraceProvider provider, SeismicLine line, ValueWrapper progress) {
        Point2D origin = getOrigin();
        if (provider == null || line == null || origin == null) {
            return null;
        }
        Map traces = cached ? cacheFor(provider) : null;
        Grid2D trace = traces == null ? null : (Grid2D) traces.get(line);
        if (trace == null) {
            int index = line.getSampler().indexOf(Math.round(line.offsetOf(origin)));
            trace = index < 0 ? null : provider.getTrace(0, index);
            if (traces != null && trace != null) {
                traces.put(line, trace);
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
        Map traces = cached ? cacheFor(volume) : null;
        Grid2D trace = traces == null ? null : (Grid2D) traces.get(axis);
        if (trace == null) {
            double[] values = new double[axis.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = volume.valueAt(origin.getX(), origin.getY(), axis.getDouble(i));
            }
            trace = DoubleArraySample1D.create(axis, volume.getCodomain(), values);
            if (traces != null) {
                traces.put(axis, trace);
            }
        }
        return trace;
    }
}
