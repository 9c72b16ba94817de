/*
 * Maps a depth to a single value through a chain of curves. The TVD depth is converted to base
 * units, the lithology curve maps it to a gamma-ray value, and the water and oil curves each map
 * that gamma ray. All three values and the two named curves then go to
 * BulkModulusFormatter.computeSaturation.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;

class FormulaFunction implements ScalarFunction {
    final UnitSystem properties;
    final PropertySource lithoFunction;
    final PropertySource waterFunction;
    final PropertySource oilFunction;
    final NamedCurve waterSource;
    final NamedCurve oilSource;

    FormulaFunction(UnitSystem properties, PropertySource lithoFunction, PropertySource waterFunction, PropertySource oilFunction, NamedCurve waterSource, NamedCurve oilSource) {
        this.properties = properties;
        this.lithoFunction = lithoFunction;
        this.waterFunction = waterFunction;
        this.oilFunction = oilFunction;
        this.waterSource = waterSource;
        this.oilSource = oilSource;
    }

    @Override
    public double evaluate(double tvdDepth) {
        double depthML = this.properties.convertToBase(tvdDepth, PropertyType.TVDBML);
        double gammaRay = lithoFunction.getFunction().evaluate(depthML);
        // The water and oil curves take the gamma-ray value rather than the depth, so the
        // lithology lookup has to come first.
        double water = waterFunction.getFunction().evaluate(gammaRay);
        double oil = oilFunction.getFunction().evaluate(gammaRay);
        return BulkModulusFormatter.computeSaturation(waterSource, oilSource, gammaRay, water, oil);
    }
}
