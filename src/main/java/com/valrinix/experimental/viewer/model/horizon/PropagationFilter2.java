/*
 * A sampler that only lets through values whose matching cell in a reference SparseGrid is
 * positive. Every value it drops raises a flag on its owning PropagationTask.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Sampler3d;
import com.valrinix.experimental.sample.SparseGrid;

class PropagationFilter2
    implements Sampler3d
{
    final SparseGrid      grid;
    final PropagationTask owner;

    PropagationFilter2(PropagationTask pt0, SparseGrid g0)
    {
        owner = pt0;
        grid = g0;
    }

    @Override
    public float sample(int i, int j, int k, float v)
    {
        // Values outside the positive region are dropped and reported to the task
        if (!Float.isNaN(v) && !(grid.valueAt(i, j, k) > 0.0F))
        {
            owner.hasInvalid = true;
            return Float.NaN;
        }
        return v;
    }
}
