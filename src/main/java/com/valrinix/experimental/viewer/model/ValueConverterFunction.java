package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Evaluable;

import fj.F2;

/**
 * fj.F2 that applies an Evaluable transform to a Float value.
 * Returns NaN for null inputs.
 */
class ValueConverterFunction implements F2
{
    final VolumeStyles owner;

    ValueConverterFunction(final VolumeStyles owner)
    {
        this.owner = owner;
    }

    public Float convertValue(final Float value, final Evaluable ev)
    {
        if(value == null) return Float.NaN;
        if(ev == null) return Float.NaN;
        final Float converted = ev.evaluate(value.floatValue());
        return converted;
    }

    @Override
    public Object f(final Object a, final Object b)
    {
        return convertValue((Float) a, (Evaluable) b);
    }
}
