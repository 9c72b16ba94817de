/*
 * Converts a Float through a UnitConverter by way of the owning SliceSettings. When the value or
 * the converter is null, the value passes through unchanged, so null stays null and a missing
 * converter leaves the number as it is.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

import javax.measure.converter.UnitConverter;

class ScaleFunction implements F2 {
    final SliceSettings owner;

    ScaleFunction(SliceSettings paramSliceSettings) {
        this.owner = paramSliceSettings;
    }

    public Float apply(Float paramFloat, UnitConverter paramUnitConverter) {
        Float localFloat;
        if ((paramFloat == null) || (paramUnitConverter == null)) {
            localFloat = paramFloat;
        } else {
            localFloat = SliceSettings.convertWith(this.owner, paramUnitConverter, paramFloat.floatValue());
        }
        return localFloat;
    }

    @Override
    public Object f(Object o, Object o1) {
        return apply((Float) o, (UnitConverter) o1);
    }
}
