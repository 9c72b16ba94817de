/*
 * Adapts a ScaledVolumeFunction to the functional-java F interface. f casts its argument to Grid2D
 * and delegates to transformTraceOf for the stored function.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/**
 * applies the scaling of a ScaledVolumeFunction to a trace
 */
final class TraceFunction implements F
{
    final ScaledVolumeFunction function;
    TraceFunction(ScaledVolumeFunction function)
    {
        this.function = function;
    }
    public Grid2D apply(Grid2D serie)
    {
        return ScaledVolumeFunction.transformTraceOf(function, serie);
    }
    @Override
    public Object f(Object o)
    {
        return apply((Grid2D)o);
    }
}
