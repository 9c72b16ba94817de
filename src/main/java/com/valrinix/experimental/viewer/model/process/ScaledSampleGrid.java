/*
 * A pair grid whose cells are scaled traces. Each cell reads a float[][] from the source and turns
 * it into a FloatSeries through the owning TimeFrequencyDenoiseFilter.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.PairGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;

class ScaledSampleGrid
        extends PairGrid
{
    protected Grid2D sampleAt( int originY , int originX )
    {
        float[][] data = ( float[][] ) source.valueAt( originY , originX );
        // An empty source cell yields a null cell instead of a series.
        if ( data == null )
        {
            return null;
        }

        // The weighted trace is computed with this grid's fixed scale. It is then wrapped as a
        // FloatSeries on the owner's step axis, together with the owner's seismic process.
        float[] scaledData = TimeFrequencyDenoiseFilter.weightedTraceOf( owner , data , scale );
        return FloatSeries.fromValues( TimeFrequencyDenoiseFilter.getStepAxis( owner ) ,
                                       TimeFrequencyDenoiseFilter.getSeismicProcess( owner ) , scaledData );
    }

    ScaledSampleGrid( TimeFrequencyDenoiseFilter owner , Series sampleSeries ,
                      Series sliceSeries , SeriesSource source , float scale )
    {
        super( sampleSeries , sliceSeries );
        this.owner = owner;
        this.source = source;
        this.scale = scale;
    }

    @Override
    protected Object valueAt3( int originY , int originX )
    {
        return sampleAt( originY , originX );
    }

    final SeriesSource source;
    final float scale;
    final TimeFrequencyDenoiseFilter owner;
}
