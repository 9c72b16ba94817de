/*
 * Bundles a model context, a seismic unit and two points. The references are final, but Point2D is
 * mutable, so changing a point after construction changes the location.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.seismic.SeismicUnit;
import java.awt.geom.Point2D;

/**
 * Describes a seismic section location between a start and an end point.
 */
public class SeismicLocation
{
    public final ModelBase context;
    public final com.valrinix.experimental.seismic.SeismicUnit section;
    public final Point2D start;
    public final Point2D end;

    public SeismicLocation(final ModelBase context, final com.valrinix.experimental.seismic.SeismicUnit section,
                              final Point2D start, final Point2D end)
    {
        this.context = context;
        this.section = section;
        this.start = start;
        this.end = end;
    }
}
