/*
 * Returns SampleCombiner.NULL_COMBINER for any low and high bounds; WindowFactory.DEFAULT is an
 * instance of it.
 */
package com.valrinix.experimental.seismic.process;

@SuppressWarnings( "MethodMayBeStatic" )
final class DefaultWindowFactory implements WindowFactory
{
    @Override
    public SampleCombiner windowFor( int low, int high )
    {
        return SampleCombiner.NULL_COMBINER;
    }
}
