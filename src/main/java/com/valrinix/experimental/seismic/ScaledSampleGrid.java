/*
 * Implements a 2-D grid over inline and crossline series. The value at each cell is the owner's
 * per-cell piecewise function evaluated at one fixed scale.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.Series;

class ScaledSampleGrid extends AbstractGrid2
{
    final ScaledVolumeFunction owner;
    final float scale;
    ScaledSampleGrid(ScaledVolumeFunction owner, Series inlines, Series crosslines, CurveProvider zUnit, float scale)
    {
        super(inlines, crosslines, zUnit);
        this.owner = owner;
        this.scale = scale;
    }

    @Override
    public double valueAt(int idx1, int idx2)
    {
        // Each read looks the cell up again in the owner's samples; nothing is cached here.
        Evaluable piecewiseFunction = (Evaluable) ScaledVolumeFunction.samplesOf(owner).valueAt(idx1, idx2);
        // A cell with no function reads as NaN.
        if (piecewiseFunction == null)
            return Float.NaN;
        // Every cell is evaluated at the same scale given to the constructor.
        return piecewiseFunction.evaluate(scale);
    }
}
