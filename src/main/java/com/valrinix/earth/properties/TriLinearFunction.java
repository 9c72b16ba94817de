package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.properties.process.math.LinearMapping;
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.thoughtworks.xstream.XStream;

/**
 * This class expresses the result of (for instance) a flattening function.
 */
public abstract class TriLinearFunction {

    /**
     * A convenient creator.
     * @param x x mapping function. must not be null.
     * @param y y mapping function. must not be null.
     * @param z z mapping function. must not be null.
     * @return a TriLinearFunction that is a combination of the supplied linear functions.
     */
    public static TriLinearFunction create(LinearMapping x, LinearMapping y, LinearMapping z) {
        return new PerDimensionFunction(x, y, z);
    }

    /**
     * Create a linear mapping between two extents.
     * @param one the extent that forms the start point of the mapping.
     * @param two the extent that forms the endpoint of the mapping.
     * @return a TriLinearFunction describing the linear function to map from 'one' to 'two'.
     */
    public static TriLinearFunction createFromExtents(Extent2 one, Extent2 two) {
        return create(
                LinearMapping.fromRanges(one.getTopSurface().getSequence(), two.getRange()),
                LinearMapping.fromRanges(one.getBottomSurface().getSequence(), two.getLowerBounds()),
                LinearMapping.fromRanges(one.getBaseSurface().getSequence(), two.getUpperBounds()));

    }

    /**
     * Create a mapping over three linear coordinates 0-1
     * @param minx minimum thing
     * @param maxx maximum thing
     * @param miny yminimum thing
     * @param maxy ymaximum thing
     * @param minz zminimum thing
     * @param maxz zmaximum thing
     * @return a linear function that will transform from 0-1 to these supplied ranges.
     * That is, function that will return minx when x is 0, maxx when x is 1, and 
     * this output is proportional to x.
     */
    public static TriLinearFunction createLinear(double minx, double maxx,
                                                 double miny, double maxy,
                                                 double minz, double maxz) {
        return create(LinearMapping.createLinear(minx, maxx, 0f, 1f),
                LinearMapping.createLinear(miny, maxy, 0f, 1f),
                LinearMapping.createLinear(minz, maxz, 0f, 1f));
    }

    /**
     * Create a mapping over three linear coordinates 0-1
     * @param minx minimum thing
     * @param maxx maximum thing
     * @param miny yminimum thing
     * @param maxy ymaximum thing
     * @param minz zminimum thing
     * @param maxz zmaximum thing
     * @return a linear function that will transform from the specified ranges to 0-1.
     * That is, function that will return 0 when x is minx, 1 when x is maxx, and
     * this input is proportional to x.
     */
    public static TriLinearFunction createInverseLinear(double minx, double maxx,
                                                 double miny, double maxy,
                                                 double minz, double maxz) {
        return create(LinearMapping.createLinear(0f, 1f, minx, maxx),
                LinearMapping.createLinear(0f, 1f, miny, maxy),
                LinearMapping.createLinear(0f, 1f, minz, maxz));
    }

    /**
     * @return an independent copy of this TriLinearFunction.
     */
    public TriLinearFunction copy() {
        final XStream theStream = new ReportingSerializer().getXStream();
        return (TriLinearFunction) theStream.fromXML(theStream.toXML(this));
    }

    /**
     * This function is intended to map from the original data ranges to destination
     * ranges presumed to be 0-1.
     *
     * @param srcDim the coordinate system dimension.
     * @param y the y coordinate.
     * @return the coordinate along the specified dimension, such that it lies between 0 and 1.
     */
    public abstract double evaluate(PropertyDimension srcDim, double y);

    /**
     * @return this TriLinearFunction in the reverse direction.
     */
    public TriLinearFunction reverse() {
        return new ReversedFunction(this);
    }

    /**
     * This function is intended to map from a normalised result i.e.
     * one between 0 and 1, to a set of coordinates in the geometry that
     * was originally fed to this coordinate.
     * @param destDim the desired dimension.
     * @param coord the normalised coordinate that must be between 0 and 1.
     * @return the coordinate in the space that was originally fed to this TriLinearFunction
     * in the 'intent' dimension.
     */
    public abstract double evaluateInverse(PropertyDimension destDim, double coord);

    /**
     * Return the Cartesian point described by 'this' function at the supplied coordinates.
     * This is intended to be implemented identically to evaluateInverse.
     * @param x the coordinate along dimension 1.
     * @param y the coordinate along dimension 2.
     * @param z the coordinate along dimension 3.     
     * @return a point at the supplied coordinates.
     */
    public Point3D evaluateAt(double x, double y, double z) {
        return new Point3D(
                evaluateInverse(PropertyDimension.DIMENSION1, x),
                evaluateInverse(PropertyDimension.DIMENSION2, y),
                evaluateInverse(PropertyDimension.DIMENSION3, z));
    }

    /**
     * Use evaluate at to derive the transformed location of the supplied point3D.
     * @param input a point in the expected input space of this function.
     * @return the transformed point.
     */
    public Point3D evaluatePoint(Point3D input) {
        return evaluateAt(input.getX(), input.getY(), input.getZ());
    }
}
