package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.AbstractRealFunction;

/**
 * The velocity function of one trace position: maps a value through its owner, linear between the thresholds.
 */
class LinearInterpolatedFunction extends AbstractRealFunction {

    final DiscreteVelocityFunction owner;

    final double x;

    final double y;

    LinearInterpolatedFunction( DiscreteVelocityFunction owner, SeismicUnit domain, SeismicUnit range, double x, double y )
    {
        super( domain, range );
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public double evaluate( double value )
    {
        // Both overloads hand this position's fixed x and y to the owner, which does the mapping.
        return owner.applyAt( x, y, value );
    }

    @Override
    public float evaluate( float value )
    {
        return owner.applyAt( x, y, value );
    }
}
