/*
 * Produces one 2D trace per axis index from a 4D volume. The point function turns the index into
 * map coordinates, a data volume is looked up at that point, and the seismic transform gives a
 * time offset at the point for the fixed depth. The trace at that offset in the looked-up volume
 * is the sample.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

import java.awt.geom.Point2D;

class Volume4DSampleSource extends AbstractSamples
{
    final Volume4DSampler2 owner;
    final F pointFunction;
    final Volume4D volume;
    final SeismicTransform filter;
    final float depth;

    Volume4DSampleSource( Volume4DSampler2 owner, SampledAxis axis, F pointFunction, Volume4D volume,
                          SeismicTransform filter, float depth )
    {
        super( axis );
        this.owner = owner;
        this.pointFunction = pointFunction;
        this.volume = volume;
        this.filter = filter;
        this.depth = depth;
    }

    public @Override Grid2D sampleAt( int i )
    {
        // The index is boxed to an Integer for the function, which must return a Point2D.Float or
        // the cast throws ClassCastException.
        Point2D.Float xy = ( Point2D.Float ) pointFunction.f( i );

        final DataVolume vel = ArrayOperations.volumeAt( volume, xy.x, xy.y, AbstractVolumeRenderer.defaultSpec );

        // No volume at this point means no sample, and the transform is not evaluated.
        if ( vel == null )
            return null;

        final float timeOffset = filter.applyAt( xy.x, xy.y, depth );

        // A NaN offset from the transform means no sample; any other value, including one out of
        // range, is passed on to traceAt.
        if ( Float.isNaN( timeOffset ) )
            return null;

        return ArrayOperations.traceAt( vel, timeOffset, AbstractVolumeRenderer.defaultSpec );
    }
}
