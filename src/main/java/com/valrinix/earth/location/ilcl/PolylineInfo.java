/*
 * Read-only view of a named polyline: its label, its converter and geometry coordinate systems,
 * its overall, start and end extents, its segment count, a note and its description text.
 */
package com.valrinix.earth.location.ilcl;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.CoordinateSystem;

public interface PolylineInfo {
    String getName();

    String getLabel();

    CoordinateSystem getConverter();

    CoordinateSystem getGeometry();

    com.valrinix.earth.extents.Extent2 getExtent();

    Extent getStartExtent();

    Extent getEndExtent();

    String getNote();

    int getSegmentCount();

    String getDescription2();
}
