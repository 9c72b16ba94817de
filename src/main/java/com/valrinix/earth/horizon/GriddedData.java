package com.valrinix.earth.horizon;

import com.valrinix.earth.propertymap.PropertyMap2;

import org.jscience.physics.quantities.Quantity;

/**
 * A {@code GriddedData} is a general grid of property values.
 */
public interface GriddedData extends PropertyMap2, Iterable {

	GridExtent getUtmY();

    double[][] toPoint2D();

    double[][] computeHashCode();

	String toMemento();

    Quantity valueAt(final double inlineNumber, final double crosslineNumber);

    /** Keeps the header (the opening comment) of the file the grid was read from. */
    void setHeader(String header);
}
