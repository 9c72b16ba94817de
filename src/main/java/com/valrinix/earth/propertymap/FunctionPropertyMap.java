/*
 * Adapts a two-argument function into a point feature, so each queried point's value is the
 * function evaluated at that point's x and y.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.math.Point2;
import com.valrinix.util.math.PointFeature;

public class FunctionPropertyMap extends PointFeature {
    private final BivariateFunction    function;

    public FunctionPropertyMap(BivariateFunction function) {
        this.function = function;
    }

    @Override
    public double valueAt(Point2 param1Position) {

        return function.evaluate(param1Position.getX(), param1Position.getY());
    }
}
