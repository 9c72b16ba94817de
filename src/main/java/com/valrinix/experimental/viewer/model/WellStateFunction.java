/*
 * One-argument function that maps a Well to the depthSource binding held in its wellData. A null
 * well or wellData throws NullPointerException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Well;
import com.valrinix.util.ValueWrapper;

import fj.F;

class WellStateFunction implements F
{
    final SeismicLayerModel owner;

    WellStateFunction(final SeismicLayerModel owner)
    {
        this.owner = owner;
    }

    public ValueWrapper getWellState(Well well)
    {
        return well.wellData.depthSource;
    }

    @Override
    public Object f(final Object o)
    {
        return getWellState((Well) o);
    }
}
