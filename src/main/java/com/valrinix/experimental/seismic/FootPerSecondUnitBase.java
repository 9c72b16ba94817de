/*
 * Named-unit base whose constructor passes a symbol and unit to NamedUnit, and which exposes a
 * shared foot-per-second unit.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.NamedUnit;

import javax.measure.unit.NonSI;
import javax.measure.unit.ProductUnit;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * named unit base which defines the foot-per-second unit
 */
public abstract class FootPerSecondUnitBase extends NamedUnit
{
    protected FootPerSecondUnitBase(String ft_per_sec_symbol, Unit ft_per_sec)
    {
        super(ft_per_sec_symbol, ft_per_sec);
    }

    /**
     * Built as feet divided by seconds from the measure library's units.
     */
    public static final Unit FOOT_PER_SECOND = new ProductUnit(NonSI.FOOT.divide(SI.SECOND));
}
