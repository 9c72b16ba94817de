package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.Range2;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

import fj.F;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class Volume2DGathersStatsCombiner implements F
{
    final Volume2DGathersProduct product;

    Volume2DGathersStatsCombiner( Volume2DGathersProduct product )
    {
        this.product = product;
    }

    public @Override Object f( Object value )
    {
        //noinspection ConstantConditions
        return combine( ( Map ) value );
    }

    public Map combine( Map data )
    {
        Map result = new HashMap();

        // Both totals start empty, so an empty input map stores Range2.EMPTY under each product
        // key.
        Range2 min = Range2.EMPTY;
        Range2 max = Range2.EMPTY;

        for ( Volume2DLineGathers gathers : ( Collection<Volume2DLineGathers> ) data.values() )
        {
            result.put( gathers.getLineKey(), gathers.getGatherData().asRange() );

            min = min.union( gathers.getFirstStats().asRange() );
            max = max.union( gathers.getSecondStats().asRange() );
        }

        result.put( product.getVolumeType(), min );
        result.put( product.getSeismicMode(), max );
        return result;
    }
}
