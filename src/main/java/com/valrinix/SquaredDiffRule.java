/*
 * Combines two sampled sources element by element: each output is firstAt squared minus twice
 * secondAt, so 3 and 4 give 9 - 8 = 1.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.DefaultSeismicType;

class SquaredDiffRule extends BinaryCurveOperation {
    
    final SampleCombiner combiner;
    SquaredDiffRule(SampleCombiner combiner, DefaultSeismicType type, Grid2D grid3, Grid2D grid4) {
        super(type, grid3, grid4);
        this.combiner = combiner;
    }

    @Override
    public float getFloat(int i) {
        return firstAt(i) * firstAt(i) - 2f * secondAt(i);
    }
}
