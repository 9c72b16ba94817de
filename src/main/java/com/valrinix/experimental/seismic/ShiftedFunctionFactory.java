package com.valrinix.experimental.seismic;

import fj.F;

/** The conversion of a quantity to itself: resampled by the quantity's transform (linear when it has none). */
final class ShiftedFunctionFactory extends VelocityConversion
{
    ShiftedFunctionFactory(SeismicQuantity quantity)
    {
        super(quantity, quantity);
    }

    @Override
    public F createFunction(float start, float end, float z)
    {
        // The cast throws ClassCastException if the entry registered for fromType is not an
        // ArrayTransform.
        ArrayTransform transform = (ArrayTransform) FACTORIES.get(fromType);
        // A quantity with no registered transform falls back to AVERAGE_FUNCTION.
        return (transform == null ? AVERAGE_FUNCTION : transform).createFunction(start, end);
    }
}
