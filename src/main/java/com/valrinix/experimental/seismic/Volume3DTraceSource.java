/*
 * A sample series over a Volume3D whose item at an index is a new TraceSlice2D. Each slice is
 * built from the volume's cross axis, inline axis and extent, read through Volume3D's static
 * accessors.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledAxis;

class Volume3DTraceSource extends AbstractSamples
{
    final Volume3D volume;

    Volume3DTraceSource( Volume3D volume, SampledAxis axis )
    {
        super( axis );
        this.volume = volume;
    }

    public DataVolume createTrace( int index )
    {
        return new TraceSlice2D( this, Volume3D.getCrossAxis( this.volume ), Volume3D.getInlineAxis( this.volume ), Volume3D.getExtent( this.volume ), index );
    }

    @Override
    public Object create( int index )
    {
        // create delegates to createTrace, so every read builds a new slice.
        return this.createTrace( index );
    }
}
