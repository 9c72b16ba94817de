/*
 * Provides 2D samples along an axis by pairing each stored trace with the axis value at the same
 * index and passing both, with a fixed scale, through a seismic transform.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicTransform;

class Volume3DSampleSource extends AbstractSamples
{
    final AbstractVolumeProcessor owner;
    final SampleView traces;
    final SeismicTransform filter;
    final float scale;

    Volume3DSampleSource( AbstractVolumeProcessor owner, SampledAxis axis, SampleView traces,
                          SeismicTransform filter, float scale )
    {
        super( axis );
        this.owner = owner;
        this.traces = traces;
        this.filter = filter;
        this.scale = scale;
    }

    public @Override Grid2D sampleAt( int index )
    {
        Grid2D trace = ( Grid2D ) this.traces.get( index );

        // A missing trace yields no sample, and the transform is not called for that index.
        if ( trace == null )
            return null;

        // The value at this index comes from the samples inherited from AbstractSamples, built
        // from the axis given to super.
        return filter.applyToTrace( this.samples.valueAt( index ), scale, trace );
    }
}
