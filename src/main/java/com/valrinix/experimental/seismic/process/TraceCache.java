/*
 * Holds one trace and its shifted copies, one slot per level of the kernel table, with slot 0 the
 * trace as given. traceAt maps a shift to a level via levelOf and floor, builds that copy on first
 * request with shifted, and reuses it afterwards.
 */
package com.valrinix.experimental.seismic.process;

class TraceCache
{
    private final float[][] traces;

    TraceCache( float[] current )
    {
        this.traces = new float[SeismicBrickFilter.getLevels()][];
        this.traces[0] = current;
    }

    public float[] traceAt( float shift )
    {
        var roundOffset = (int)Math.floor( SeismicBrickFilter.getKernelTable().levelOf( shift ) );
        if( this.traces[roundOffset] == null )
        {
            this.traces[roundOffset] = SeismicBrickFilter.getKernelTable().shifted( this.traces[0], roundOffset );
        }
        return this.traces[roundOffset];
    }

    static float[][] tracesOf( final TraceCache source )
    {
        return source.traces;
    }
}
