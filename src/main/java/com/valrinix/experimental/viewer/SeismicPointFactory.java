/*
 * Three-argument function that builds a GridSpacing from two Float steps and a TraceFormat,
 * keeping the argument order. f casts each argument, so a wrongly typed argument throws
 * ClassCastException; the owning process is only stored.
 */
package com.valrinix.experimental.viewer;

import fj.F3;

import com.valrinix.experimental.seismic.process.GridSpacing;
import com.valrinix.experimental.seismic.process.TraceFormat;

class SeismicPointFactory implements F3
{

    final CoherencyProcess owner;

    SeismicPointFactory(final CoherencyProcess owner)
    {

        this.owner = owner;
    }


    public GridSpacing createPoint(final Float iStep, final Float xStep, final TraceFormat crossToFormat)
    {

        return new GridSpacing(iStep, xStep, crossToFormat);
    }


    @Override
    public Object f(final Object a1, final Object a2, final Object a3)
    {

        return createPoint((Float) a1, (Float) a2, (TraceFormat) a3);
    }


}
