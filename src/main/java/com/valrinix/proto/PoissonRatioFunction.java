/*
 * Computes Poisson's ratio at a depth by chaining two trends: depth to Vp, then Vp to Vs.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;

class PoissonRatioFunction implements ScalarFunction
{
    final UnitSystem source;
    final PropertySource first;
    final PropertySource second;

    PoissonRatioFunction(final UnitSystem source, final PropertySource curve1, final PropertySource curve2) {
        super();
        this.source = source;
        this.first = curve1;
        this.second = curve2;
    }

    /**
     * Depth is first converted to base TVDBML units. For example, Vp 3000 and Vs 1500 give (9e6 -
     * 4.5e6) / 6.75e6 / 2 = 0.333. If Vs equals Vp the denominator is zero, and the double result
     * is infinite or NaN.
     */
    @Override
    public double evaluate(final double depth) {
        final double base = this.source.convertToBase(depth, PropertyType.TVDBML);
        final double vp = this.first.getFunction().evaluate(base);
        final double vs = this.second.getFunction().evaluate(vp);
        final double vpSquared = vp * vp;
        final double vsSquared = vs * vs;
        final double nu = (vpSquared - 2.0 * vsSquared) / (vpSquared - vsSquared) / 2.0;
        return nu;
    }
}
