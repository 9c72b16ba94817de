/*
 * Adapts a SeismicTransform to a two-argument function between the given domain and range: both
 * the float and double value calls hand (x, y) straight to transform.evaluate.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * A transform as a function of the two trace coordinates: the value at (x, y) is the transform's evaluable there.
 */
class GridFunctionWrapper extends ConvertedPair implements BinaryRealFunction {

    final SeismicTransform transform;

    GridFunctionWrapper( SeismicTransform transform, CurveProvider domain, CurveProvider range )
    {
        super( domain, range );
        this.transform = transform;
    }

    @Override
    public Object value( float x, float y )
    {
        return transform.evaluate( x, y );
    }

    @Override
    public Object value( double x, double y )
    {
        return transform.evaluate( x, y );
    }

    /**
     * A point has a value exactly where evaluate gives non-null, so each hasValue runs a full
     * evaluation and throws its result away.
     */
    @Override
    public boolean hasValue( float x, float y )
    {
        return value( x, y ) != null;
    }

    @Override
    public boolean hasValue( double x, double y )
    {
        return value( x, y ) != null;
    }
}
