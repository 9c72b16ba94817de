package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/**
 * Maps a trace to its function in the default style of the seismic transforms.
 */
class DefaultTraceMapper implements F {

    @Override
    public Object f( Object o )
    {
        // Throws ClassCastException for anything but a Grid2D.
        return SeismicTransform.defaultStyle.toFunction( (Grid2D) o );
    }
}
