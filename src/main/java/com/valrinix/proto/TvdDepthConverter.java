/*
 * Scalar function that converts its input into base TVDBML units, passes it through one property
 * function, then divides that result by a second function evaluated at the same point.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;

class TvdDepthConverter implements ScalarFunction {
    final PropertySource tvdFunction;
    final PropertySource valueFunction;
    final UnitSystem properties;

    TvdDepthConverter(UnitSystem properties, PropertySource tvdFunction, PropertySource valueFunction) {
        this.properties = properties;
        this.tvdFunction = tvdFunction;
        this.valueFunction = valueFunction;
    }

    @Override
    public double evaluate(double x) {
        double lbml = properties.convertToBase(x, PropertyType.TVDBML);
        double vdbml = tvdFunction.getFunction().evaluate(lbml);
        // Example: if the first function gives 1500 and the second gives 3000 at 1500, the result
        // is 0.5; a zero divisor yields infinity or NaN under double arithmetic.
        return vdbml/valueFunction.getFunction().evaluate(vdbml);
    }
}
