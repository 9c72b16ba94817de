package com.valrinix.experimental.seismic.process;

/**
 * The window factory of {@link SampleProcess#REVERSE}: every window passes its
 * samples on unchanged.
 */
final class DefaultFilterFactory implements WindowFactory
{
    @Override
    public SampleCombiner windowFor( int low, int high )
    {
        // The bounds are ignored: every window gets the same shared identity combiner.
        return SampleCombiner.IDENTITY_COMBINER;
    }
}
