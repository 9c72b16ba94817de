/*
 * Bivariate float function that evaluates the wrapped function at a point, treats the result as a
 * Grid2D, and passes it to the SeismicTransform's applyToTrace with the same coordinates.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.FloatBivariate;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SeismicTransform;

final class SampleSource extends FloatBivariate
{
    final SeismicTransform transform;
    final BinaryRealFunction function;

    SampleSource(FormatType frame, NamedSelector selector, SeismicTransform m, BinaryRealFunction function)
    {
        super(frame, selector);
        this.transform = m;
        this.function = function;
    }

    /**
     * The cast requires the wrapped function to return a Grid2D; any other result type throws
     * ClassCastException.
     */
    public Grid2D sample(double p0, double p1)
    {
        return transform.applyToTrace(p0, p1, (Grid2D) function.value(p0, p1));
    }

    @Override
    public Object value(double one, double two)
    {
        return sample(one, two);
    }
}
