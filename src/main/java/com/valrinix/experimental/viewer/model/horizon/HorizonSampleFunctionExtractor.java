/*
 * A function object that returns a HorizonFilterChain's sample function. f casts its argument, so
 * any other type throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.AxisSpec;

import fj.F;

final class HorizonSampleFunctionExtractor
    implements F
{
    public AxisSpec extractSampleFunction( HorizonFilterChain hfc )
    {
        return hfc.sampleFunction;
    }

    @Override
    public Object f( Object obj )
    {
        return extractSampleFunction( (HorizonFilterChain) obj );
    }

}
