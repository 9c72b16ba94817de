package com.valrinix.experimental.seismic.process;

public interface WindowFactory
{
    WindowFactory DEFAULT = new DefaultWindowFactory();
    WindowFactory ALTERNATE = new DefaultFilterFactory();

    SampleCombiner windowFor( int low, int high );

    /** windowFor under the name the brick sources call it by. */
    default SampleCombiner combinerAt( int low, int high )
    {
        return windowFor( low, high );
    }
}
