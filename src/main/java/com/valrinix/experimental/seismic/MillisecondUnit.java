/*
 * Sample-domain unit for milliseconds: one shared instance built on the measure library's
 * millisecond, exposed under several alias constants and reported as its own system.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * unit for samples measured in milliseconds
 */
public class MillisecondUnit extends SampleDomainUnit
{
    public MillisecondUnit(Unit u)
    {
        // Every instance uses the SamplePoint.PS point, whatever unit is passed.
        super(SamplePoint.PS, u);
    }

    public static final MillisecondUnit MILLISECOND = new MillisecondUnit(SI.MILLI(SI.SECOND));

    // The names under which callers reach the one instance.
    public static final MillisecondUnit INSTANCE = MILLISECOND;
    public static final MillisecondUnit MILLISECONDS = MILLISECOND;
    public static final MillisecondUnit UNIT = MILLISECOND;
    public static final MillisecondUnit DEFAULT = MILLISECOND;
    public static final MillisecondUnit DEFAULT_UNIT = MILLISECOND;
    public static final MillisecondUnit DEFAULT_QUANTITY = MILLISECOND;
    public static final MillisecondUnit instance = MILLISECOND;
    public static final MillisecondUnit unit = MILLISECOND;

    @Override
    public CurveProvider getSystem()
    {
        // Returns the shared MILLISECOND even on an instance made with another unit, so all
        // instances report the same system.
        return MILLISECOND;
    }
}
