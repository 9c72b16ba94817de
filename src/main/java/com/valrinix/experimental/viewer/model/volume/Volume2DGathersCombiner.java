package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.RangeAccumulator;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

import fj.F;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class Volume2DGathersCombiner implements F
{
    final Volume2DGathersProduct product;

    Volume2DGathersCombiner( Volume2DGathersProduct product )
    {
        this.product = product;
    }

    public @Override Object f( Object value )
    {
        //noinspection ConstantConditions
        return combine( (Map) value );
    }

    /**
     * An empty input yields a map holding just the two totals; a line whose key equals either
     * product key is overwritten by the totals written last.
     */
    public Map combine( Map data )
    {
        Map result = new HashMap();

        RangeAccumulator firstAccumulator = new RangeAccumulator( product.getVolumeType() );
        RangeAccumulator secondAccumulator = new RangeAccumulator( product.getSeismicMode() );

        for ( Volume2DLineGathers gathers : ( Collection<Volume2DLineGathers> ) data.values() )
        {
            // Lines sharing a line key keep only the gather data of the last one iterated.
            result.put( gathers.getLineKey(), gathers.getGatherData() );
            firstAccumulator.accumulate( gathers.getFirstStats() );
            secondAccumulator.accumulate( gathers.getSecondStats() );
        }

        result.put( product.getVolumeType(), firstAccumulator.result() );
        result.put( product.getSeismicMode(), secondAccumulator.result() );
        return result;
    }
}
