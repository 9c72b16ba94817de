/*
 * A function object that maps a seismic unit to a one-entry map from that unit to the layer's
 * sample data. It returns null for SeismicUnit.NONE. The method f only casts its argument and
 * delegates to toMap.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F;

import java.util.Collections;
import java.util.Map;

class HorizonMapFunction
    implements F
{
    final HorizonLayer source;

    HorizonMapFunction( HorizonLayer horizonlayer ) {
        source = horizonlayer;
    }

    public Map toMap( SeismicUnit awaretype ) {
        if ( awaretype == SeismicUnit.NONE )
            return null;
        else {
            // Collections.singletonMap returns an immutable map, so callers cannot add entries to
            // it.
            return Collections.singletonMap( awaretype, HorizonLayer.sampleDataOf( source ) );
        }
    }

    @Override
    public Object f( Object obj )
    {
        return toMap( (SeismicUnit) obj );
    }

}
