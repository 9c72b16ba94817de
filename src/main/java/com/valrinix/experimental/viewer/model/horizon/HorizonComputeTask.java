/*
 * A task that loads a horizon into a SparseGrid. When called, it passes the horizon's file, the
 * coordinate systems of its inline and crossline samplings, its horizon and sample types, and its
 * message sink to HorizonGridBuilder, then wraps the built data in a new SparseGrid.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.horizon.HorizonGridBuilder;
import com.valrinix.experimental.sample.SparseGrid;

import java.util.concurrent.Callable;

class HorizonComputeTask
    implements Callable
{
    final AbstractHorizonModel owner;

    HorizonComputeTask(AbstractHorizonModel h0)
    {
        owner = h0;
    }

    public SparseGrid compute()
        throws Exception
    {
        // Any exception thrown by the builder is not caught here. It passes through compute and
        // call to whoever runs the task.
        return new SparseGrid(HorizonGridBuilder.build(owner.getFile(),
            AbstractHorizonModel.getInlineSamplingOf(owner).getCoordinateSystem(),
            AbstractHorizonModel.getCrosslineSamplingOf(owner).getCoordinateSystem(),
            owner.getHorizonType(), owner.getSampleType(), owner.getMessages()));
    }

    @Override
    public Object call()
        throws Exception
    {
        return compute();
    }
}
