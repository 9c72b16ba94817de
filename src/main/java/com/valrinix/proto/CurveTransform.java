/*
 * Evaluates a composite scalar function. The input is converted to base units as a TVDBML quantity
 * and mapped through depthMap's function, and that result is multiplied by scaleFunction evaluated
 * at it; e.g. a mapped value of 1500 with a scale of 0.5 there gives 750.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;

class CurveTransform implements ScalarFunction {
    final UnitSystem curveProperty;
    final PropertySource depthMap;
    final PropertySource scaleFunction;

    CurveTransform(UnitSystem curveProperty, PropertySource depthMap, PropertySource scaleFunction) {
        this.curveProperty = curveProperty;
        this.depthMap = depthMap;
        this.scaleFunction = scaleFunction;
    }

    @Override
    public double evaluate(double v) {
        double depth = this.curveProperty.convertToBase(v, PropertyType.TVDBML);
        double tvdbml = this.depthMap.getFunction().evaluate(depth);
        return tvdbml * this.scaleFunction.getFunction().evaluate(tvdbml);
    }
}
