/*
 * Declares the contract for a collection of Extent values that is itself a List<Extent>,
 * Serializable and a MementoProvider, so an implementation can be stored through standard Java
 * serialisation as well as through mementos. The members cover tests of containment and
 * intersection against points, coordinates and rectangles; accessors for surfaces, ranges,
 * corners, samples and segments; iteration views filtered by dimension, predicate, mesh builder or
 * depth window; and operations such as merge, intersect, clipTo, subset and extendWith that return
 * another Extent2. Only toBuilder and getBounds have default bodies, and all other behaviour comes
 * from the implementing class.
 */
package com.valrinix.earth.extents;

import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionCategory;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.properties.DimensionTriple;
import com.valrinix.earth.properties.MeshBuilder;
import com.valrinix.earth.properties.Property;
import com.valrinix.earth.properties.PropertyDimension;
import com.valrinix.earth.properties.TriplePredicate;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathException;
import com.valrinix.util.serialisation.MementoProvider;

import java.awt.Shape;
import java.io.Serializable;
import java.util.List;

/**
 * Because the interface extends List<Extent>, every implementation must also meet the full list
 * contract, and its Extent elements can be reached through ordinary list operations as well as
 * through the getters below.
 */
public interface Extent2
        extends Serializable, MementoProvider, List<Extent> {
    Extent2 translated(double dx, double dy, double dz);

    boolean isClosed();

    boolean isBounded();

    boolean isFinite();

    Space getCentre();

    Extent getTopSurface();

    DoubleRange getRange();

    Extent getBottomSurface();

    DoubleRange getLowerBounds();

    Extent getBaseSurface();

    DoubleRange getUpperBounds();

    boolean containsPoint(double x, double y, double z);

    boolean containsLocation(Coordinate location);

    boolean intersectsRect(double x, double y, double width, double height);

    boolean isInside(double x, double y, double z);

    boolean containsXY(double x, double y);

    boolean excludesLocation(Coordinate location);

    Property getProperty();

    Coordinate getLocation();

    Property withProperty(Property property);

    Coordinate nearestLocation(Coordinate location);

    Coordinate farthestLocation(Coordinate location);

    Property filterProperty(Property property);

    Criteria asMesh(boolean flag);

    Criteria toMesh(boolean flag, HeaderRegistry registry, HeaderToken token);

    Extent getSurfaceAt(HeaderToken token);

    Extent getSurfaceAtAxis(Dimension2 axis);

    int getSegmentCount();

    boolean containsExtent(Extent2 extent);

    List getChildren();

    Iterable iterate(boolean flag);

    Iterable iterateByFilter(DimensionTriple triple, boolean flag);

    Iterable iterateWithin(boolean flag, TriplePredicate filter);

    Iterable iterateMeshes(MeshBuilder builder, boolean flag);

    Iterable iterateAtDepth(double from, double to, PropertyDimension dimension, boolean flag);

    Iterable iterateNear(PropertyDimension dimension, double value, boolean flag);

    List findAround(Coordinate location);

    Coordinate getMin();

    Coordinate getMax();

    Coordinate getMinCorner();

    Coordinate getMaxCorner();

    List getCorners();

    /**
     * This is the only member that declares a checked exception, so every caller must catch or
     * propagate MathException.
     */
    List getVertices()
            throws MathException;

    int getSampleCount();

    int getDepthCount();

    int indexAt(double value);

    DoubleRange getDepthRange();

    int indexOfDepth(double depth);

    DoubleRange getTimeRange();

    List getSegments();

    CoordinateSystem getGeometry();

    int indexOfValue(int index, double value);

    Extent2 merge(Extent2 extent);

    Extent2 withSurfaces(Extent[] surfaces);

    /** A builder of extents in the space of these. */
    default ExtentsBuilder toBuilder() {
        // Passes this instance to the ExtentsBuilder constructor, so the builder works from the
        // implementing object itself.
        return new ExtentsBuilder(this);
    }

    /** The bounding box of the extents: the range of its corners in each dimension. */
    default Extent2 getBounds() {
        return reverse();
    }

    List getSlice(int index);

    List getAllSamples();

    String describe();

    Extent2 withValues(double[] values);

    Shape toShape(Space space, Dimension2 axis1, Dimension2 axis2);

    Extent2 withoutSurfaces(Extent[] surfaces);

    Extent2 replaceSurfaces(Extent[] surfaces);

    Extent2 reverse();

    Extent2 simplify();

    Extent2 clipTo(Coordinate from, Coordinate to);

    Extent2 clipExcept(Coordinate from, Coordinate to);

    int getPointCount();

    Extent[] getSurfacesOf(DimensionCategory category);

    Extent2 intersect(Extent2 extent);

    boolean hasProperty(Property property);

    boolean containsIndex(int i, int j, int k);

    boolean containsIndexRange(int i, int j, int k, int l);

    Extent2 subset(int index);

    boolean isBetween(Coordinate from, Coordinate to);

    List getEntries();

    Extent2 extendWith(Extent extension);

    Extent2 extendWithCategory(DimensionCategory category);

    boolean isDegenerate();

    String getDescription();
}
