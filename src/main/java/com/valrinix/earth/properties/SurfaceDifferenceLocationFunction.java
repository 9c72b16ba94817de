package com.valrinix.earth.properties;

import com.valrinix.earth.horizon.GriddedData;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.properties.process.math.LocationFunction;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * A location function giving the difference between a surface's value at a
 * coordinate and that coordinate's third ordinate.
 */
public class SurfaceDifferenceLocationFunction implements LocationFunction {

    /**
     * The surface which provides the locations to be modeled.
     */
    private PropertyMap2 propertyMap;
    private final String name;

    /**
     * Construct a new SurfaceDifferenceLocationFunction that follows a particular surface.
     * @param name name of the horizon.
     * @param geology the surface to follow.
     */
    public SurfaceDifferenceLocationFunction(final String name, final PropertyMap2 geology) {
        this.name = name;
        propertyMap = geology;
    }

    @Override
    public double evaluate(Coordinate coordinate) {
        return propertyMap.distanceTo(coordinate)-coordinate.getOrdinate(2);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the property map for this surface.
     * @param gd new map
     */
    public void setPropertyMap(GriddedData gd) {
        this.propertyMap = gd;
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, SurfaceDifferenceLocationFunction$SurfaceDifferenceLocationFunctionMemento.class);
    }

  // Accessors in the form the callers use.
  static String nameOf(SurfaceDifferenceLocationFunction self) {
    return self.name;
  }
}
