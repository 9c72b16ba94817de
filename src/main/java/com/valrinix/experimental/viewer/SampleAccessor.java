/*
 * Series whose value at index i comes from a per-index sample. It takes the view's Grid2D, turns
 * it into a function through the factories, and evaluates that function at evaluable applied to
 * grid value i. A missing sample yields NaN in both precisions.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

final class SampleAccessor extends AbstractSeries3
{
    @Override
    public double getDouble( int i )
    {
        final Grid2D sample = (Grid2D) view.getSample( i );
        if( sample == null ) return Double.NaN;
        // grid comes from the superclass; its float at i passes through evaluable first, and the
        // sample's function is then evaluated at the result.
        return factories.toFunction( sample ).evaluate( evaluable.evaluate( grid.getFloat( i ) ) );
    }

    @Override
    public float getFloat( int i )
    {
        final Grid2D sample = (Grid2D) view.getSample( i );
        if( sample == null ) return Float.NaN;
        return factories.toFunction( sample ).evaluate( evaluable.evaluate( grid.getFloat( i ) ) );
    }

    SampleAccessor( SampledAxis axis, CurveProvider curve, SampleView view, FunctionFactories factories, Evaluable evaluable )
    {
        super( axis, curve );
        this.view = view;
        this.factories = factories;
        this.evaluable = evaluable;
    }

    /** The view's axis, given by its domain (SampleView.getDomain) as the path layers pass it. */
    SampleAccessor( CurveProvider domain, CurveProvider curve, SampleView view, FunctionFactories factories, Evaluable evaluable )
    {
        // The domain argument is not used; the axis is taken from the view.
        this( view.getAxis(), curve, view, factories, evaluable );
    }

    final SampleView view;
    final FunctionFactories factories;
    final Evaluable evaluable;
}
