/*
 * Two-argument function that wraps a horizon volume and a grid in a FallbackGrid. It passes this
 * combiner, the horizon volume, the grid and the horizon volume again. f casts both Object
 * arguments to DataVolume, so other types throw ClassCastException.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import com.valrinix.experimental.sample.DataVolume;

class SampleCombiner implements F2
{

    final HorizonLayer6 owner;

    SampleCombiner(final HorizonLayer6 owner)
    {

        this.owner = owner;
    }


    public DataVolume combineSamples(final DataVolume horizonVolume, final DataVolume grid)
    {

        return new FallbackGrid(this, horizonVolume, grid, horizonVolume);
    }


    @Override
    public Object f(final Object a1, final Object a2)
    {

        return combineSamples((DataVolume) a1, (DataVolume) a2);
    }


}
