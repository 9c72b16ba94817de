/*
 * A read-only trace that depth-corrects another grid on demand. Each getFloat reads the source
 * sample, turns the trace position into an x/y point through the domain space's layer, and returns
 * the transformed sample. Nothing is cached, so every read computes the value again.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.awt.geom.Point2D;

final class DepthCorrectedGrid
    extends AbstractTrace
{
    final Grid2D source;
    final SeismicTransform depthTransform;

    DepthCorrectedGrid( SampledAxis scale, SeismicUnit kind, Grid2D grid, SeismicTransform transform ) {
        super( scale, kind );
        source         = grid;
        depthTransform = transform;
    }

    @Override
    public float getFloat( int i ) {
        float sample         = source.getFloat( i );
        // NaN marks a missing sample. It is returned as is, without resolving a point or calling
        // the transform.
        if ( Float.isNaN( sample ) )
            return Float.NaN;
        // The cast requires the domain space to be a NullNode; any other type throws
        // ClassCastException.
        Point2D.Double p     = ( (NullNode) domainSpace ).getLayer().pointAt( grid.coordinateAt( i ) );
        return depthTransform.applyAt( p.x, p.y, sample );
    }
}
