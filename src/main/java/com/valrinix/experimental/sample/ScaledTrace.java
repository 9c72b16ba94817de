/*
 * A trace whose samples are the axis values passed through ff, so the sample at each offset is
 * ff.evaluate of the axis value there.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;

final class ScaledTrace extends AbstractTrace {
    final Evaluable ff;
    
    ScaledTrace(SampledAxis domain, CurveProvider context, Evaluable ff) {
        super(domain, context);
        this.ff = ff;
    }

    @Override
    public float getFloat(int offset) {
        return ff.evaluate(grid.getFloat(offset));
    }
}
