/*
 * A trace that masks one grid with another. Each read compares the source sample with a fixed
 * threshold. It returns the value grid's sample at the same index when the source sample is at or
 * above the threshold, and NaN otherwise.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

class ThresholdedPropagatorGrid
    extends AbstractTrace
{
    final HorizonPropagator propagator;
    final Grid2D source;
    final float threshold;
    final Grid2D valueGrid;

    ThresholdedPropagatorGrid( HorizonPropagator prop, SampledAxis scale, CurveProvider cp, Grid2D sourceGrid, float thresholdValue, Grid2D vGrid ) {
        super( scale, cp );
        propagator     = prop;
        source         = sourceGrid;
        threshold      = thresholdValue;
        valueGrid      = vGrid;
    }

    @Override
    public float getFloat( int i )
    {
        float f = source.getFloat( i );
        // A NaN source sample fails this comparison, so it yields NaN. With threshold 0.5, a
        // source value of exactly 0.5 passes.
        if ( f >= threshold )
            return valueGrid.getFloat( i );
        else
            return Float.NaN;
    }

}
