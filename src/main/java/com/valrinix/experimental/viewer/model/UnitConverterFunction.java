/*
 * Two-argument function that gives the converter from the first provider's unit to the second's.
 * It returns null unless both providers are UnitAware and their units are compatible. For example,
 * metres to feet yields a converter, while metres to seconds yields null.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.UnitAware;

import fj.F2;

import javax.measure.converter.UnitConverter;
import javax.measure.unit.Unit;

class UnitConverterFunction implements F2
{
    final SliceSettings owner;

    UnitConverterFunction(final SliceSettings owner)
    {
        this.owner = owner;
    }

    public UnitConverter getConverter(final com.valrinix.experimental.interpolation.CurveProvider src, final com.valrinix.experimental.interpolation.CurveProvider dst)
    {
        if(!(dst instanceof UnitAware)) return null;
        if(!(src instanceof UnitAware)) return null;
        final Unit srcUnit = ((UnitAware) src).getMeasureUnit();
        final Unit dstUnit = ((UnitAware) dst).getMeasureUnit();
        // The compatibility check comes first, so getConverterTo is reached only for units of the
        // same dimension.
        if(!srcUnit.isCompatible(dstUnit)) return null;
        return srcUnit.getConverterTo(dstUnit);
    }

    @Override
    public Object f(final Object a, final Object b)
    {
        return getConverter((com.valrinix.experimental.interpolation.CurveProvider) a, (com.valrinix.experimental.interpolation.CurveProvider) b);
    }
}
