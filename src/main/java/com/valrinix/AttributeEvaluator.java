/*
 * Adapts a CurveSampleSource into a SurfaceFunction. Point queries ignore x and y and evaluate the
 * owner's sampler at z with the owner's secondary value. Slices instead run that secondary value
 * through WellLogModel's shared bicubic interpolator over the given series.
 */
package com.valrinix;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.SurfaceFunction;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicMarker;

class AttributeEvaluator extends SurfaceFunction {
    final CurveSampleSource owner;

    AttributeEvaluator(CurveSampleSource owner, FormatType formatType, NamedSelector splineDegree, MillisecondUnit attributeKey, SeismicMarker marker) {
        super(formatType, splineDegree, attributeKey, marker);
        this.owner = owner;
    }

    /**
     * x and y are never read, so the value is the same across the plane and only z selects it.
     */
    @Override
    public float valueAt(float x, float y, float z) {
        return this.owner.sampler.evaluate(z, CurveSampleSource.getSecondary(this.owner));
    }

    @Override
    public double valueAt(double x, double y, double z) {
        return this.owner.sampler.evaluate(z, CurveSampleSource.getSecondary(this.owner));
    }

    /**
     * A new interpolator is created from the secondary value on every call, applied to the series,
     * and converted to a float array.
     */
    @Override
    public float[] sliceAt(float x, float y, Series series) {
        return WellLogModel.bicubicInterpolator.create(CurveSampleSource.getSecondary(this.owner)).apply(series).toFloatArray();
    }
}
