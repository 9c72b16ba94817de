package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.NamedUnit;

import javax.measure.unit.Unit;

/**
 * Unit of a sample domain: a unit of measure named by its symbol, for samples taken at one kind of point.
 */
public abstract class SampleDomainUnit extends NamedUnit implements SeismicUnit
{
    private final SamplePoint samplePoint;

    protected SampleDomainUnit(SamplePoint samplePoint, Unit unit)
    {
        // The unit's own string becomes its name, so getCode returns that symbol.
        super(unit.toString(), unit);
        this.samplePoint = samplePoint;
    }

    public SamplePoint getSamplePoint()
    {
        return samplePoint;
    }

    @Override
    public String getCode()
    {
        return getName();
    }

    @Override
    public boolean matches(String value)
    {
        // Accepts the name or the measure unit's string, ignoring case; a null value throws.
        return value.equalsIgnoreCase(getName()) || value.equalsIgnoreCase(getMeasureUnit().toString());
    }

    @Override
    public SeismicUnit toSeismicUnit()
    {
        return this;
    }
}
