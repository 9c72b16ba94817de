/*
 * Returns its argument unchanged for both double and float inputs. It keeps the domain and range
 * it was given, so no unit conversion happens even when the two differ.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.AbstractRealFunction;
import com.valrinix.experimental.interpolation.CurveProvider;

class IdentityTransform extends AbstractRealFunction {

    final IdentityFunction owner;

    IdentityTransform( IdentityFunction owner, CurveProvider domain, CurveProvider range )
    {
        super( domain, range );
        this.owner = owner;
    }

    @Override
    public double evaluate( double value )
    {
        return value;
    }

    @Override
    public float evaluate( float value )
    {

        return value;
    }
}
