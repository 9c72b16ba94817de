/*
 * Presents a gather whose traces are transformed by a DiscreteVelocityFunction only when an item
 * is read. The series takes the sampled axis the caller passes in. A read takes the source
 * gather's item at that index and runs it through the owner's applyToTrace at the fixed evalX,
 * evalY position.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

class DerivedGatherIterable extends IndexedSeries
{
    final double evalX;

    final double evalY;

    final SampleView sourceGather;

    final DiscreteVelocityFunction owner;

    DerivedGatherIterable( DiscreteVelocityFunction owner, SampledAxis sampledAxis,
                           double evalX, double evalY, SampleView sourceGather )
    {
        super( sampledAxis );
        this.owner = owner;
        this.evalX = evalX;
        this.evalY = evalY;
        this.sourceGather = sourceGather;
    }

    protected Grid2D evaluateGather( int itemIndex )
    {
        // The cast requires each item read from sourceGather to be a Grid2D. Any other type throws
        // ClassCastException here.
        return owner.applyToTrace( evalX, evalY, (Grid2D)sourceGather.get( itemIndex ) );
    }

    @Override
    protected Object valueAt( int itemIndex )
    {
        return evaluateGather( itemIndex );
    }
}
