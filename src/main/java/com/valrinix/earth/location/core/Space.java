/*
 * Extends a dimension set into a coordinate space. It declares conversions between Coordinate
 * values and double arrays, per-dimension values, axes and extents, derived spaces such as unions,
 * products, restrictions and subspaces, transforms into another Space, and access to ArbLine,
 * CommonMidpointCS and CoordinateSystem data. Only copy has an implementation here.
 */
package com.valrinix.earth.location.core;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.arbline.ArbLine2;
import com.valrinix.earth.location.arbline.CommonMidpointCS;
import com.valrinix.earth.location.gis.Transform;
import com.valrinix.util.math.DoubleRange;

import java.awt.geom.AffineTransform;
import java.util.List;
import java.util.Set;

import org.jscience.physics.quantities.Quantity;

public interface Space extends DimensionSet
{
    /**
     * These return a Space rather than a DimensionSet, so derived sets keep the coordinate
     * operations.
     */
    public abstract Space withDimensions(Dimension2 dimensions2[]);
    public abstract Space union(DimensionSet dimensionset);
    public abstract Space withScope(DimensionCategory geometryscope);
    public abstract boolean isSubsetOf(Space space);
    public abstract boolean intersects(Space space);
    /**
     * toPoint and fromArray both turn a double array into a Coordinate, and toArray2 goes the
     * other way.
     */
    Coordinate toPoint(double vals[]);
    Extent2 getExtents();
    Extent2 withExtents(Extent... aextent);
    Extent2 withSurfaces(Extent surfaces[]);
    Extent2 withAxes(DoubleRange adoublerange[]);
    Extent2 clip(Extent2 extent);
    Extent2 expand(Extent2 extent);
    double[] toArray2(Coordinate coordinate);
    Coordinate normalize(Coordinate coordinate);
    /**
     * valueAt gives one dimension of a coordinate as a plain double, while quantityAt gives it as
     * a JScience Quantity.
     */
    double valueAt(Coordinate coordinate, Dimension2 dimension);
    Quantity quantityAt(Coordinate coordinate, Dimension2 dimension);
    List getDimensions();
    double minOf(Coordinate coordinate);
    double maxOf(Coordinate coordinate);
    Dimension2 resolve(Dimension2 dimension);
    List getSlices();
    boolean isRegular();
    /**
     * Both take the target Space; toGis returns the package's Transform and toAffine a
     * java.awt.geom.AffineTransform.
     */
    public abstract Transform toGis(Space space);
    public abstract AffineTransform toAffine(Space space);
    int indexOf4(Dimension2 dimension);
    DoubleRange axisAt(int index);
    DoubleRange axisOf(Dimension2 dimension);
    Extent2 getBounds();
    Space withDimensionList(List dimensions, boolean partial);
    Space restrictTo(DimensionSet restrictAt, boolean forget);
    Space subspace(int i);
    /** Spaces are canonical and immutable: the copy of one is the space itself. */
    default Space copy() { return this; }
    Space product(Space space);
    String describe();
    Coordinate fromArray(double[] values);
    CoordinateSystem getConfig();
    ArbLine getArbLine();
    Space ofType(Class atype);
    CommonMidpointCS getArbLineInfo();
    ArbLine2 getArbLineModel();
    Coordinate inverse(Coordinate coordinate);
    Coordinate scale(Coordinate coordinate, double d);
    Coordinate scaleBy(Coordinate coordinate, double[] ad);
    /**
     * removeDimension and restrictTo return a Space, so a narrowed space keeps the full interface.
     */
    Space removeDimension(Dimension2 removeAt);
    boolean equivalentTo(Space that);
    int size4();
    String getName2();
    /** The coordinate systems this one is made of (itself, unless it is a composite); a new list. */
    List getComponents();
    boolean hasScope(DimensionCategory scope);
    /** The categories (surface, vertical, ...) of this system's dimensions. */
    Set getScopes();
}
