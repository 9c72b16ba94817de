/*
 * A trace whose sample i is the slope of transformed depth between grid times i and i+1, times
 * 2000. Each time is mapped to a map position by the locator, then to a depth by the seismic
 * transform at that position.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SpeedType;

import java.awt.geom.Point2D;

class DerivativeCurve extends AbstractTrace {
    final SampledAxis sampling;
    final NullableRealFunction locator;
    final SeismicTransform transform;
    final SampleFactory2 host;

    DerivativeCurve(SampleFactory2 host, SampledAxis axis, SpeedType st,
                    SampledAxis sampling, NullableRealFunction locator, SeismicTransform transform) {
        super(axis, st);
        this.host = host;
        this.sampling = sampling;
        this.locator = locator;
        this.transform = transform;
    }

    @Override
    public float getFloat(int i) {
        // The last index of sampling has no following sample to difference with, so it yields NaN.
        if (i == sampling.size() - 1) return Float.NaN;
        float t1 = grid.getFloat(i);
        Point2D p1 = (Point2D) locator.value(t1);
        // If the locator has no position for either time, the sample is NaN rather than a partial
        // value.
        if (p1 == null) return Float.NaN;
        float z1 = transform.applyAt(p1.getX(), p1.getY(), t1);
        float t2 = grid.getFloat(i + 1);
        Point2D p2 = (Point2D) locator.value(t2);
        if (p2 == null) return Float.NaN;
        float z2 = transform.applyAt(p2.getX(), p2.getY(), t2);
        // Example: z1 = 1000 at t1 = 100 and z2 = 1010 at t2 = 104 give 10 / 4 * 2000 = 5000.
        return (z2 - z1) / (t2 - t1) * 2000;
    }

}
