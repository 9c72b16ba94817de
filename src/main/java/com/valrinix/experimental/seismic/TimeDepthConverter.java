package com.valrinix.experimental.seismic;

import fj.F;

public abstract class TimeDepthConverter extends VelocityConversion
{
    protected TimeDepthConverter(SeismicQuantity inputQuantity, SeismicQuantity outputQuantity)
    {
        super(inputQuantity, outputQuantity);
    }

    // Equal start and end values give a fixed transform. Otherwise the transform of the input type is
    // applied before conversion when it exists and either start lies after end or the output type has
    // no transform; in all other cases the transform of the output type is applied after conversion.
    @Override
    public F createFunction(float start, float end, float z)
    {
        if (start == end)
            return new FixedTimeTransform(this, start, z);
        ArrayTransform fromTimeTransform = (ArrayTransform) FACTORIES.get(fromType);
        ArrayTransform toTimeTransform = (ArrayTransform) FACTORIES.get(toType);
        if (fromTimeTransform != null && (start > end || toTimeTransform == null))
            return new PreShiftTransform(this, fromTimeTransform, start, end, z);
        return new PostShiftTransform(this, toTimeTransform, start, z, end);
    }

    public abstract float[] convertValues(float[] vals, float start, float end);
}
