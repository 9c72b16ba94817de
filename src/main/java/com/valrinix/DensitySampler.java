/*
 * A bivariate function whose value at a map point (x, y) is a Range2 that the owning factory's
 * view computes from the item list and the lower and upper surfaces. The scale passed along comes
 * from the reference model's axis scales and the trace provider's origin and end. value() forwards
 * to sampleAt, so callers of the generic interface get the same result.
 */
package com.valrinix;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.FloatBivariate;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.TraceProvider;

import java.util.List;

class DensitySampler extends FloatBivariate {
    final GeoReference model;
    final TraceProvider sampleSource;
    final List items;
    final Surface lowerDensity;
    final Surface upperDensity;
    final ProcessorFactory owner;

    DensitySampler(ProcessorFactory owner, FormatType formatType, NamedSelector namedSelector, GeoReference reflectivityModel, TraceProvider traceProvider, List items, Surface lowerSurface, Surface upperSurface) {
        super(formatType, namedSelector);
        this.owner = owner;
        this.model = reflectivityModel;
        this.sampleSource = traceProvider;
        this.items = items;
        this.lowerDensity = lowerSurface;
        this.upperDensity = upperSurface;
    }

    public Range2 sampleAt(float x, float y) {
        // maxScale is the larger of 2·xScale·origin and 2·yScale·end. For example, xScale 0.5,
        // origin 10, yScale 1 and end 4 give max(10, 8) = 10. It is recomputed on every call, so
        // it follows the current model and provider values.
        float maxScale = (float) Math.max(2.0d * ((double) model.getXScale()) * sampleSource.getOrigin().doubleValue(), 2.0d * ((double) model.getYScale()) * sampleSource.getEnd().doubleValue());
        return owner.view.intersectRange(x, y, items, lowerDensity, upperDensity, maxScale);
    }

    @Override
    public Object value(float x, float y) {
        return sampleAt(x, y);
    }
}
