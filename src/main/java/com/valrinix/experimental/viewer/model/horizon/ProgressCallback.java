/*
 * Wraps a point consumer for a discrete horizon operation. For each point it first checks whether
 * the thread has been interrupted. It then passes x and y on together with the horizon function
 * probed at that point, and reports the progress as a whole percentage.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.nd.discrete.PointConsumer3d;
import com.valrinix.util.ThreadInterruptGuard;

class ProgressCallback
    implements PointConsumer3d
{
    final PointConsumer3d     delegate;
    final DiscreteHorizonOperation owner;

    ProgressCallback(DiscreteHorizonOperation o0, PointConsumer3d s0)
    {
        owner = o0;
        delegate = s0;
    }

    @Override
    public void accept(double x, double y, double z)
    {
        ThreadInterruptGuard.checkInterrupted();
        // The horizon function is probed at (x, y), with NaN as the default and z narrowed to
        // float. Its result replaces z before the point reaches the delegate.
        delegate.accept(x, y, owner.horizonFunction.probe(x, y, Float.NaN, (float)z));
        // Progress is an integer percentage. For example, with owner.index at 200, the 50th point
        // reports 100 * 50 / 200 = 25.
        owner.processor.progress.update(Integer.valueOf(100 * ++owner.indices[0] / owner.index));
    }
}
