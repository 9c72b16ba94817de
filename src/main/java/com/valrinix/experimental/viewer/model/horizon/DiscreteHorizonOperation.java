package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.nd.discrete.CountingSurface2d;
import com.valrinix.experimental.nd.discrete.PointConsumer3d;
import com.valrinix.experimental.nd.discrete.kdtree.KdNearestSurface2d;

/**
 * A scattered horizon's points with their values passed through a processor's function, read lazily: each pass
 * over them reports the processor's progress (ProgressCallback); the count is the source's.
 */
class DiscreteHorizonOperation extends CountingSurface2d {
    final KdTreeHorizon horizon;
    final KdNearestSurface2d source;
    final ValueInterpolator horizonFunction;
    final HorizonFunctionProcessor processor;
    /** The points passed so far in the current pass. */
    final int[] indices;
    /** The number of points. */
    final int index;

    DiscreteHorizonOperation(KdTreeHorizon horizon, KdNearestSurface2d source, ValueInterpolator function,
            HorizonFunctionProcessor processor, int[] indices, int count) {
        super(source);
        this.horizon = horizon;
        this.source = source;
        this.horizonFunction = function;
        this.processor = processor;
        this.indices = indices;
        this.index = count;
        // Set directly, so the count is known without a pass over the source.
        cachedCount = count;
    }

    @Override
    protected int computeCount() {
        // The count given at construction, never counted from the source.
        return index;
    }

    @Override
    public void forEach3d(PointConsumer3d consumer) {
        // A one-element counter shared with ProgressCallback, reset so each pass reports from
        // zero. Two passes running at once would share it.
        indices[0] = 0;
        source.forEach3d(new ProgressCallback(this, consumer));
    }
}
