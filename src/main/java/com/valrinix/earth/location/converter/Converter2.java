/*
 * Declares a conversion between two coordinate spaces: points, ordinate ranges and extents go from
 * the input domain to the output domain, and inverse gives the opposite direction.
 */
package com.valrinix.earth.location.converter;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Space;
import com.valrinix.util.serialisation.MementoProvider;

public interface Converter2 extends MementoProvider {
    
    public Space getOutputDomain();

    public Space getInputDomain();

    /**
     * ConverterLookup skips any null result here, treating it as having no inverse.
     */
    public Converter2 inverse();

    public abstract double[] convertPoint(Coordinate point, double[] ordinates, int offset);

    public abstract double[] convertRange(double[] sources, int offsetStart, int sizeStart, double[] targets, int offsetStop, int sizeStop, int directionAndDimension);

    public abstract Extent[] convertExtents(Extent[] extents);

    public boolean isCompatible(Space trace2dDomain, Space domain);
}
