/*
 * Adapts the horizon's grid conversion to a three-argument function. Its arguments are a grid
 * level, a unit range and an axis combiner, and it forwards them to Horizon.convertGrid.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.GridField;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F3;

class ReductionFunction
    implements F3
{
    final Horizon owner;

    ReductionFunction(Horizon h0)
    {
        owner = h0;
    }

    public GridField reduce(GridField level, SeismicUnit range, AxisSpec combiner)
    {
        // convertGrid takes the combiner before the range, which is the opposite of the order this
        // method receives them in.
        return owner.convertGrid(level, combiner, range);
    }

    @Override
    public Object f(Object arg1, Object arg2, Object arg3)
    {
        // The arguments must arrive in the order GridField, SeismicUnit, AxisSpec, or the casts
        // throw a ClassCastException.
        return reduce((GridField)arg1, (SeismicUnit)arg2, (AxisSpec)arg3);
    }
}
