/*
 * Maps a Grid2D to a Double by reading a uniform-sample curve view of it at the descriptor's
 * numeric value, so that it can serve as an fj function through the untyped f method.
 */
package com.valrinix;

import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.seismic.ValueSeries;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class AmplitudeMapper implements F
{
    final SeismicDescriptor mode;

    AmplitudeMapper(SeismicDescriptor descriptor)
    {
        this.mode = descriptor;
    }

    public Double evaluate(Grid2D grid)
    {
        ValueSeries view = new UniformSampleCurve(grid).getView();
        // A flagged descriptor is looked up with positionFor and any other with positionBelow, and
        // both lookups take the same numeric value from the descriptor.
        if (SeismicDescriptor.isFlagged(this.mode))
        {
            return view.positionFor(SeismicDescriptor.getNumericValue(this.mode));
        }
        return view.positionBelow(SeismicDescriptor.getNumericValue(this.mode));
    }

    @Override
    public Object f(Object value)
    {
        return this.evaluate((Grid2D) value);
    }
}
