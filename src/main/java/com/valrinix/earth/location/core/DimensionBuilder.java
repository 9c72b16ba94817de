package com.valrinix.earth.location.core;

import com.valrinix.romulus.core.HeaderToken;

import org.jscience.physics.units.Unit;

public class DimensionBuilder
{
    /**
     * Construct an empty builder.
     *
     * @param unit initial builder Unit
     */
    DimensionBuilder(Unit unit)
    {
        this.unit = unit;
    }

    /**
     * Construct an empty builder.
     * @param type initial builder type
     */
    DimensionBuilder(DimensionStandard type)
    {
        this.type = type;
    }

    /**
     * Construct a builder preloaded with values from an existing Dimension.
     * <p>
     * @param dim Dimension seed
     */
    DimensionBuilder(Dimension2 dim)
    {
        type = dim.type;
        name = dim.name;
        shortName = dim.shortName;
        unit = dim.unit;
        header = dim.header;
        scope = dim.scope;
    }

    /**
     * Retrieve new Dimension type
     */
    public DimensionStandard getType()
    { return type; }

    /**
     * Update new Dimension type.
     * @param type new Dimension type
     */
    public void setType(DimensionStandard type)
    { this.type = type; }

    /**
     * Retrieve new Dimension name
     */
    public String getName()
    { return name; }

    /**
     * Update the new dimension name.
     * @param name new Dimension name
     */
    public DimensionBuilder setName(String name)
    { this.name = name; return this; }

    /**
     * Retrieve the new Dimension units
     */
    public Unit getUnit()
    { return unit; }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Update the new Dimension units.
     *
     * @param unit Units to base new Dimension on.
     */
    public DimensionBuilder setUnit(Unit unit)
    { this.unit = unit; return this; }

    /**
     * Retrieve the new Dimension original header
     */
    public HeaderToken getHeader()
    { return header; }

    /**
     * Update the new Dimension original header (what it was taken from).
     *
     * @param header seismic header value
     */
    public DimensionBuilder setHeader(HeaderToken header)
    { this.header = header; return this; }

    /**
     * Retrieve the new Dimension structural scope, expressing
     * the concept scope of the spatial extents covered by the Dimension.
     */
    public DimensionCategory getScope()
    { return scope; }

    /**
     * Update the new Dimension structural scope, expressing
     * the concept scope of the spatial extents covered by the Dimension.
     * @param scope the defining Dimension structural scope
     */
    public DimensionBuilder setScope(DimensionCategory scope)
    { this.scope = scope; return this; }

    /**
     * Build, or look up an existing, Dimension from the current
     * construction parameters. A missing short name defaults to the name.
     * @return the shared Dimension instance
     */
    public Dimension2 build()
    {
        return Dimension2.getOrCreate(type, name, shortName == null ? name : shortName, unit, header, scope);
    }

    /** new Dimension type */
    private DimensionStandard type;
    private String name;
    private Unit unit;
    private HeaderToken header;
    private DimensionCategory scope;
    private String shortName;
    {
        scope = DimensionCategory.NONE;
    }
}
