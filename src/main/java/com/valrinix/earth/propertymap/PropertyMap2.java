package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Position;
import com.valrinix.lib.math.kriging.SamplePoints;

import java.util.Iterator;
import java.util.List;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public interface PropertyMap2 extends PropertyMap {

    List extentPoints(Extent2 extent);

    Iterator toSurface();

    LocatedQuantity locateValue(Position position);

    /**
     * @param simpleExtent2
     * @param doubleArray - two dimensional grid
     * @return filled double array
     */
    double[][] fillValues(Extent2 simpleExtent2, double[][] doubleArray);

    double[][] getAxes();

    float[][] toArray();

    double distanceTo(Coordinate param1Coordinate);

    /** The value at the given (x, y). Callers use both names. */
    double valueAt(double[] point);

    double copyOrdinates(double[] point);

    /** The property class of the map; callers use these names for {@link #getWorkflowClass()}. */
    default PropertyWorkflowClass getType() {
        return getWorkflowClass();
    }

    default PropertyWorkflowClass getPropertyClass() {
        return getWorkflowClass();
    }

    @Override
    Quantity add(Coordinate c);

    Quantity toLocation();

    void setQuantity(Coordinate param1Coordinate, Quantity param1Quantity);

    void moveAlong(Coordinate coordinate, double newZ);

    CoordinateSystem getFrame();

    SamplePoints getX();

    void setUnit(PropertyWorkflowClass workflowClass, Unit newUnit);

    PropertyMap2 getY();

    PropertyMap2 getInline();

    ValueList getValueList(ArbLine arbLine, int pointIndex);

    boolean getCrossline();

    Iterable getUtmX();
}
