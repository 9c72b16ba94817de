package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NamedUnit;

import javax.measure.unit.SI;

/**
 * Depth units of well data in metres: measured depth along the well path, and depth.
 */
public class MeterUnitB extends NamedUnit implements SeismicUnit
{
    /** Measured depth along the well path. */
    public static final MeterUnitB MEASURED_DEPTH = new MeterUnitB("md");

    /** Depth in metres. */
    public static final MeterUnitB DEPTH = new MeterUnitB("depth");
    /**
     * METER, METRE and INSTANCE are the same object as DEPTH, so identity checks against any of
     * them match DEPTH.
     */
    public static final MeterUnitB METER = DEPTH;
    public static final MeterUnitB METRE = DEPTH;
    public static final MeterUnitB INSTANCE = DEPTH;

    private MeterUnitB(String name)
    {
        super(name, SI.METRE);
    }

    @Override
    public String getCode()
    {
        return getName();
    }

    @Override
    public boolean matches(String value)
    {
        // Only the name matches, ignoring case: "MD" matches MEASURED_DEPTH, "m" matches neither.
        return value.equalsIgnoreCase(getName());
    }

    @Override
    public CurveProvider getSystem()
    {
        return this;
    }

    @Override
    public SeismicUnit toSeismicUnit()
    {
        return this;
    }
}
