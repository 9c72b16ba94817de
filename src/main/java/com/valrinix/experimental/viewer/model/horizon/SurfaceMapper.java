/*
 * A function object that returns a series' kind, cast to SeismicKind. f casts its argument to
 * Series and delegates to toSurface. A kind of any other type throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;

import fj.F;

class SurfaceMapper
    implements F
{
    final Horizon job;

    SurfaceMapper( Horizon j ) {
        job = j;
    }

    public SeismicKind toSurface( Series series1 ) {
        return (SeismicKind) series1.getKind();
    }

    @Override
    public Object f( Object obj ) {
        return toSurface( (Series) obj );
    }

}
