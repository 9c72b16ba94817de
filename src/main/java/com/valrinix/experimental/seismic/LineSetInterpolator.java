/*
 * Serves as a 3D field backed by a set of 2D seismic lines: for a point (x, y, z) it asks the
 * model's spatial index for the nearest of these lines within offsetDistance, then takes the trace
 * at that position along the line and reads its sample at the fractional index for z. A point with
 * no line in range, a z outside the line's sample axis, or no trace at that position gives NaN.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SortedPoint;
import com.valrinix.experimental.SpatialIndex;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FloatTrivariate;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LineSetInterpolator
        extends FloatTrivariate {
    private final double offsetDistance;

    private SpatialIndex lineFinder;

    public LineSetInterpolator(
            GeoModel2 model, Map input, double offsetDistance, SeismicUnit alphaType, CurveProvider alpha) {
        super(ModelHolder.primary, ModelHolder.secondary, alphaType, alpha);
        boolean break_ = Volume3D.enabled;
        this.offsetDistance = offsetDistance;
        for (Volume2DLine curve : (Collection<Volume2DLine>) input.values()) {
            SeismicLine line = curve.getGeometry();
            // Keyed by line geometry so the nearest hit's origin maps straight back to its line; a
            // later line with an equal geometry key replaces an earlier one.
            lines.put(line, curve);
            if (break_)
                break;
        }
        lineFinder = model.getIndex();
    }

    @Override
    public double valueAt(double x, double y, double z) {
        SortedPoint nearest = lineFinder.findNearest(x, y, offsetDistance, lines.keySet());
        if (nearest == null)
            return Double.NaN;
        Volume2DLine line = (Volume2DLine) lines.get(nearest.origin);
        SampledAxis sampleAxis = line.getSampleAxis();
        if (z < sampleAxis.getFloatMin() || z > sampleAxis.getFloatMax())
            return Double.NaN;
        Grid2D trace = line.getTraceAtPosition((float) nearest.position);
        return trace == null ? Double.NaN : trace.getFloat(sampleAxis.doubleIndexClamped(z));
    }

    private final Map lines = new HashMap();
}
