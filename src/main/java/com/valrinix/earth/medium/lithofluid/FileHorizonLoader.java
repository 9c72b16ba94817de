/*
 * Turns a path string into an interpolating property map by reading the file through the shared
 * property-map loader with this loader's configuration, property class and unit, then setting
 * distance limits on the result; HorizonResolver.create builds one of these for its file fallback.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.geostat.FallbackInterpolator;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.jscience.physics.units.Unit;

/**
 * Loads property maps from files at given paths.
 *
 */
final class FileHorizonLoader implements PropertyMapLoader {
    final SpatialCS location;
    final PropertyWorkflowClass propertyType;
    final Unit unit;

    FileHorizonLoader(SpatialCS location, PropertyWorkflowClass propertyType,
                      Unit unit) {
        this.location = location;
        this.propertyType = propertyType;
        this.unit = unit;
    }

    @Override
    public AbstractPropertyMap2 loadPropertyMap(String value)
            throws IOException {
        File f = new File(value);
        // The fully qualified name is needed because PropertyMapLoader on its own refers to the
        // interface this class implements.
        FallbackInterpolator fs2 = com.valrinix.earth.propertymap.PropertyMapLoader.getInstance().loadFileWithUnits(
                location.getConfig(), f, propertyType, unit);
        fs2.setWarnDistance(100.0);
        fs2.setMaxDistance(250.0, Level.WARNING);
        return fs2;
    }
}
